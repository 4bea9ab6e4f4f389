/*
 * Int record field edited through an Ajax text input: the stored number is displayed via
 * intToCepString, and text the browser sends back is parsed by stringToIntCep and stored with
 * setBox.
 */
package com.evtalio.deal.lib.record.field

import scala.xml.NodeSeq
import net.liftweb.mongodb.record.BsonRecord
import net.liftweb.record.field.IntField
import net.liftweb.common._
import net.liftweb.util.Helpers._
import net.liftweb.http.SHtml

import com.evtalio.util.StringUtils._

class CepField[OwnerType <: BsonRecord[OwnerType]](rec: OwnerType)
  extends IntField[OwnerType](rec) {

  private def elem = SHtml.ajaxText(
    intToCepString(valueBox openOr 0),
    value => { setBox(stringToIntCep(value)); net.liftweb.http.js.JsCmds.Noop },
    "class" -> "cep",
    "tabindex" -> tabIndex.toString
  )

  override def toForm: Box[NodeSeq] =
    uniqueFieldId match {
      // The id attribute is added only when uniqueFieldId is Full.
      case Full(id) => Full(elem % ("id" -> id))
      case _ => Full(elem)
    }
}
