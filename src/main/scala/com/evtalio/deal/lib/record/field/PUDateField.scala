package com.evtalio.deal.lib.record.field

import java.util.Date
import java.util.Calendar
import java.text.SimpleDateFormat
import net.liftweb._
import common._
import json._
import mongodb.JsonFormats
import http.js.{JsExp, JE}
import http.S
import util._
import Helpers._
import mongodb.record._
import record._
import xml._
import org.joda.time.{DateMidnight, DateTime}
import com.evtalio.deal.lib.helpers.{PUDateImplicits, PUDateHelpersSingleton}
import com.evtalio.deal.lib.rich.{PUDateTime, PUBaseInstant}

object PUDateField extends PUDateImplicits {
  type ValueType = java.util.Date
  // made anew for each parse: a SimpleDateFormat is not safe to share between threads
  def fallBackFormatters:List[SimpleDateFormat] = List(
    new SimpleDateFormat("dd/MM/yyyy'T'HH:mm:ss'Z'"),
    new SimpleDateFormat("dd/MM/yyyy"),
    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"),
  	new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
  def toValueType(value: Date): ValueType = value.toUTCDate
  def toValueType(value: PUBaseInstant): ValueType = value.toUTCDate
  def toValueType(value: DateTime): ValueType = value.toUTCDate
  def toValueType(value: Calendar): ValueType = value.toUTCDate
  def toValueType(value: DateMidnight): ValueType = value.toUTCDate
  def toValueType(value: Long): ValueType = new Date(value).toUTCDate
}
class PUDateField[A <: BsonRecord[A]](rec: A, private val optional: Boolean = false, private val displayTitle: String = "", private val shouldDisplay: Boolean = true) extends Field[PUDateField.ValueType, A] with PUDateHelpersSingleton with PUDateImplicits with MandatoryTypedField[PUDateField.ValueType] {
  import PUDateField.ValueType

  override def owner = rec

  override def defaultValue = PUDateHelpers.now.toDate

  protected def defaultFormat(value: ValueType): String = owner.meta.asInstanceOf[JsonFormats].formats.dateFormat.format(value)
  
  protected def defaultParse(text: String): Option[ValueType] = owner.meta.asInstanceOf[JsonFormats].formats.dateFormat.parse(text).map(date => PUDateField.toValueType(date))
  
  private def toStr(format: ValueType => String) = valueBox match {
    case Full(date) => if (date eq null) "null" else format(date)
    case Empty => ""
    case f: Failure => f.toString
  }
  override def toString = toStr(defaultFormat)
  def toBRADateTimeString = toStr(date => date.toUTCDateTime.toBRAString)
  def toISODateTimeString = toStr(date => date.toUTCDateTime.toISOString)
  def toBRADateMidnightString = toStr(date => date.toUTCDateMidnight.toBRAString)
  def toISODateMidnightString = toStr(date => date.toUTCDateMidnight.toISOString)

  private def setTheBox(v: Date): Box[MyType] = this.setBox(Full(PUDateField.toValueType(v)))
  private def setTheBox(v: Calendar): Box[MyType] = this.setBox(Full(PUDateField.toValueType(v)))
  private def setTheBox(v: DateTime): Box[MyType] = this.setBox(Full(PUDateField.toValueType(v)))
  private def setTheBox(v: DateMidnight): Box[MyType] = this.setBox(Full(PUDateField.toValueType(v)))
  private def setTheBox(v: PUDateTime): Box[MyType] = this.setBox(Full(PUDateField.toValueType(v)))
  private def setTheBox(v: Long): Box[MyType] = this.setBox(Full(PUDateField.toValueType(v)))

  /** Sets the value from a date-like value, a String, or an Option, Box or List holding one.
  * Anything else is parsed from its String form.
  */
  override def setFromAny(in: Any): Box[ValueType] = {
  	in match {
      case d: Date => setTheBox(d)
      case Some(d: Date) => setTheBox(d)
      case Full(d: Date) => setTheBox(d)
      case d :: ds if d.isInstanceOf[Date] => setTheBox(d.asInstanceOf[Date])
      case c: Calendar => setTheBox(c)
      case Some(c: Calendar) => setTheBox(c)
      case Full(c: Calendar) => setTheBox(c)
      case c :: cs if c.isInstanceOf[Calendar] => setTheBox(c.asInstanceOf[Calendar])
      case dt: DateTime => setTheBox(dt)
      case Some(dt: DateTime) => setTheBox(dt)
      case Full(dt: DateTime) => setTheBox(dt)
      case dt :: dts if dt.isInstanceOf[DateTime] => setTheBox(dt.asInstanceOf[DateTime])
      case dm: DateMidnight => setTheBox(dm)
      case Some(dm: DateMidnight) => setTheBox(dm)
      case Full(dm: DateMidnight) => setTheBox(dm)
      case dm :: dms if dm.isInstanceOf[DateMidnight] => setTheBox(dm.asInstanceOf[DateMidnight])
      case pu: PUDateTime => setTheBox(pu)
      case Some(pu: PUDateTime) => setTheBox(pu)
      case Full(pu: PUDateTime) => setTheBox(pu)
      case pu :: pus if pu.isInstanceOf[PUDateTime] => setTheBox(pu.asInstanceOf[PUDateTime])
      case l: Long => setTheBox(l)
      case Some(l: Long) => setTheBox(l)
      case Full(l: Long) => setTheBox(l)
      case ls :: l if ls.isInstanceOf[Long] => setTheBox(ls.asInstanceOf[Long])
      case s: String => setFromString(s)
      case Some(s: String) => setFromString(s)
      case Full(s: String) => setFromString(s)
      case null => this.setBox(defaultValueBox)
      case None => this.setBox(defaultValueBox)
      case Empty => this.setBox(defaultValueBox)
      case f: Failure => this.setBox(f)
      case other => setFromString(other.toString)
    }
	}

  override def setFromJValue(jvalue: JValue): Box[ValueType] = jvalue match {
    case JNothing if optional_? => setBox(Empty)
    case JNull if optional_? => setBox(Empty)
    case JObject(JField("$dt", JString(s)) :: Nil) => setFromString(s)
    case JString(s) => setFromString(s)
    case JInt(n) => setTheBox(n.toLong)
    case jv => setBox(FieldHelpers.expectedA("JObject", jv))
  }

  override def asJValue: JValue = valueBox.map(v => JString(defaultFormat(PUDateField.toValueType(v)))) openOr (JNothing: JValue)
  override def asJs: JsExp = asJValue match {
    case JNothing => JE.JsNull
    case jv => JE.JsRaw(compact(render(jv)))
  }

	private def elem = S.fmapFunc(S.SFuncHolder(this.setFromAny(_))) { funcName =>
		<input name={funcName} type="text" value={valueBox.map(date => date.toUTCDateMidnight.toBRAString) openOr ""} tabindex={tabIndex.toString}/>}
    
  override def toForm: Box[NodeSeq] =
    uniqueFieldId match {
      case Full(id) => Full(elem % ("id" -> id))
      case _ => Full(elem)
    }
  
  def toDateTime = this.value.toUTCDateTime
  def toDateTimeBox = this.valueBox.map(date => date.toUTCDateTime)
  
  def toDateMidnight = this.value.toUTCDateMidnight
  def toDateMidnightBox = this.valueBox.map(date => date.toUTCDateMidnight)
  
  def toString(pattern: String) = date2PUDateTime(this.value).toString(pattern)
	
	override def apply(value: PUDateField.ValueType): A = super.apply(PUDateField.toValueType(value))
  override def set(value: PUDateField.ValueType): PUDateField.ValueType = super.set(PUDateField.toValueType(value))
  def apply(value: PUBaseInstant): A = this(PUDateField.toValueType(value))
  def apply(value: DateTime): A = this(PUDateField.toValueType(value))
  def apply(value: Calendar): A = this(PUDateField.toValueType(value))
  def apply(value: DateMidnight): A = this(PUDateField.toValueType(value))
  def set(value: PUBaseInstant): PUDateField.ValueType = this.set(PUDateField.toValueType(value))
  def set(value: DateTime): PUDateField.ValueType = this.set(PUDateField.toValueType(value))
  def set(value: Calendar): PUDateField.ValueType = this.set(PUDateField.toValueType(value))
  def set(value: DateMidnight): PUDateField.ValueType = this.set(PUDateField.toValueType(value))
  
  // Tries each fallback format in turn, on the text as given, then reading a trailing "Z" as "+0000"
  def tryParsingWithFallBackFormatters(in: String): Box[PUDateField.ValueType] = 
    PUDateField.fallBackFormatters.foldLeft(Empty.asInstanceOf[Box[ValueType]])((res, fmt) => res.or(tryo(fmt.parse(in)).or(tryo(fmt.parse(in.replaceAll("Z$", "+0000")))).map(date => PUDateField.toValueType(date))))
  
  override def setFromString(in: String): Box[PUDateField.ValueType] = {
    owner.meta.asInstanceOf[JsonFormats].formats.dateFormat.parse(in.replaceAll("Z$", "+0000")).map(date => PUDateField.toValueType(date)) match {
      case Some(date: Date) => setBox(Full(date))
      case _ => setBox(tryParsingWithFallBackFormatters(in).or(Failure("Invalid Date string: "+in)))
  	}
	}
  
  override def optional_? = optional
  
  override def displayName = displayTitle
	
	override def shouldDisplay_? = shouldDisplay

}
