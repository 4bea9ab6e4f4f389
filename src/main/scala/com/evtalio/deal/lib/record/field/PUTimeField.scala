package com.evtalio.deal.lib.record.field

import java.text.DecimalFormat
import net.liftweb.common.Box
import net.liftweb.common.Empty
import net.liftweb.common.Failure
import net.liftweb.common.Full
import net.liftweb.http.S
import net.liftweb.http.S.SFuncHolder
import net.liftweb.http.js._
import net.liftweb.json._
import net.liftweb.record._
import net.liftweb.record.field._
import net.liftweb.util.Helpers._
import scala.xml._

object PUTimeField {

  type ValueType = Int

  def toValueType(value: Int): ValueType = value

  def toValueType(value: String): ValueType = {
    "([0-9][0-9]):([0-5][0-9])".r.findFirstIn(value) match {
      case Some(v) => {
        val split = v.split(":")
        split(0).toInt * 60 + split(1).toInt
      }
      case None => 0
    }
  }

  def toValueType(valueOpt: Option[_]): Option[ValueType] =
    valueOpt match {
      case Some(i: Int) => Some(toValueType(i))
      case Some(s: String) => Some(toValueType(s))
      case _ => None
    }

  def toString(value: ValueType): String = {
    val formatter = new DecimalFormat("00")
    val hour = formatter.format(value / 60)
    val minute = formatter.format(value % 60)
    "%s:%s".format(hour, minute)
  }
}

class PUTimeField[A <: Record[A]](rec: A,
                                  optional: Boolean = false,
                                  displayTitle: String = "",
                                  shouldDisplay: Boolean = true)
  extends IntField[A](rec) {

  import PUTimeField._

  protected def defaultFormat(value: ValueType): String = PUTimeField.toString(value)

  /** Create an input field for the item */
  override def toForm: Box[NodeSeq] =
    uniqueFieldId match {
      case Full(id) => Full(elem % ("id" -> (id)))
      case _ => Full(elem)
    }

  private def elem = S.fmapFunc(SFuncHolder(this.setFromAny(_))) {
    funcName => <input name={funcName} type="text"
      value={valueBox.map(i => defaultFormat(i)) openOr ""} tabindex={tabIndex toString}/>
  }

  override def setFromAny(in: Any): Box[ValueType] =
    in match {
      case a: String => setTheBox(a)
      case Some(a: String) => setTheBox(a)
      case Full(a: String) => setTheBox(a)
      case (a: String) :: _ => setTheBox(a)
      case other => super.setFromAny(other)
    }

  override def setFromJValue(jvalue: JsonAST.JValue): Box[ValueType] =
    jvalue match {
      case JsonAST.JObject(JsonAST.JField("$dt", JsonAST.JString(s)) :: Nil) => setTheBox(s)
      case e => super.setFromJValue(e)
    }

  private def setTheBox(v: String) = setBox(Full(PUTimeField.toValueType(v)))

  /** Convert this field's value into a JsExp */
  override def asJs = asJValue match {
    case JsonAST.JNothing => JE.JsNull
    case jvalue => JE.JsRaw(Printer.compact(JsonAST.render(jvalue)))
  }

  override def optional_? : Boolean = optional

  override def displayName: String = displayTitle

  override def shouldDisplay_? : Boolean = shouldDisplay

  /**
   * Convert this field's value into a JValue
   */
  override def asJValue: JsonAST.JValue = valueBox.map(v => JsonAST.JString(defaultFormat(PUTimeField.toValueType(v)))) openOr (JsonAST.JNothing: JsonAST.JValue)

  override def apply(value: ValueType): A = super.apply(PUTimeField.toValueType(value))

  override def set(value: ValueType): ValueType = super.set(PUTimeField.toValueType(value))

  def apply(value: String): A = this(PUTimeField.toValueType(value))

  def set(value: String): ValueType = set(PUTimeField.toValueType(value))

  override def setFromString(in: String): Box[ValueType] = setBox(Full(set(in)))

  private def toStr(format: ValueType => String): String =
    (valueBox) match {
      case Full(v) => format(v)
      case Empty => ""
      case f: Failure => f.toString
    }

  override def toString: String = toStr(defaultFormat)

}
