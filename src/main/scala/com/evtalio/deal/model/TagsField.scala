package com.evtalio.deal.model

import net.liftweb.common.{Box, Full}
import net.liftweb.http.S
import net.liftweb.json.Serialization.write
import net.liftweb.mongodb.record.BsonRecord
import net.liftweb.mongodb.record.field.MongoListField
import net.liftweb.util.Helpers._

import scala.xml.NodeSeq

class TagsField[OwnerType <: BsonRecord[OwnerType]](rec: OwnerType) extends MongoListField[OwnerType, String](rec) {

  def toForm(tags: List[TagValue], filteredBy: String = "", filteredByField: String = "", allowNew: Boolean = true): Box[NodeSeq] =
    uniqueFieldId match {
      case Full(id) => Full(elem %
        ("id" -> id) %
        ("data-tags" -> write(tags sortBy (_.text))) %
        ("data-tags-filtered-by" -> filteredBy) %
        ("data-tags-filtered-by-field" -> filteredByField) %
        ("data-tags-allow-new" -> allowNew.toString()))
      case _ => Full(elem)
    }

  // The tags are submitted as a single comma-separated string
  private def elem =
    S.fmapFunc(S.SFuncHolder(s => setFromAny(if (s != null) s.split(",").toList else s))) {
      funcName => <input name={funcName} type="text" class="select2" value={valueBox.map(_.mkString(",")).openOr("")} tabindex={tabIndex.toString} maxlength="1024"/>
    }

  override implicit def formats: net.liftweb.json.DefaultFormats.type = net.liftweb.json.DefaultFormats
}
