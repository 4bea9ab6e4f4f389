/*
 * Double record field edited through an Ajax text input: the stored value is displayed via
 * currencyToBRString, and each change the browser sends is parsed by stringToCurrency and stored
 * with setBox.
 */
package com.evtalio.deal.lib.record.field

import scala.xml.NodeSeq
import net.liftweb.mongodb.record.BsonRecord
import net.liftweb.record.field.DoubleField
import net.liftweb.common._
import net.liftweb.util.Helpers._
import net.liftweb.http.SHtml
import com.evtalio.util.StringUtils._

class BRCurrencyField[OwnerType <: BsonRecord[OwnerType]](rec: OwnerType)
  extends DoubleField[OwnerType](rec) {

  private def elem = SHtml.ajaxText(
    currencyToBRString(valueBox openOr 0.00),
    value => { setBox(stringToCurrency(value)); net.liftweb.http.js.JsCmds.Noop },
    "class" -> "currency-pt-br",
    "tabindex" -> tabIndex.toString
  )

  override def toForm: Box[NodeSeq] =
    uniqueFieldId match {
      case Full(id) => Full(elem % ("id" -> id))
      case _ => Full(elem)
    }
}
