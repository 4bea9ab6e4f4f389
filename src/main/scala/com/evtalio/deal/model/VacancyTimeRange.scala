/*
 * Embeds an optional time range and an optional people count in a Lift BSON record, with a
 * companion meta object and a conversion to the plain VacancyTimeRangeCC case class.
 */
package com.evtalio.deal.model

import net.liftweb.record.field._
import net.liftweb.mongodb.record.field._
import net.liftweb.mongodb.record._

import com.foursquare.rogue.Rogue._

object VacancyTimeRange extends VacancyTimeRange with BsonMetaRecord[VacancyTimeRange]

class VacancyTimeRange private() extends BsonRecord[VacancyTimeRange] {
  def meta = VacancyTimeRange
  
  object range extends BsonRecordField(this, TimeRange) {
    override def optional_? = true
  }
  
  object people_number extends IntField(this) {
    override def optional_? = true
  }
  
  /**
   * Converts the nested range through its own toCaseClass and copies the current people_number
   * value.
   */
  def toCaseClass: VacancyTimeRangeCC = VacancyTimeRangeCC(range.value.toCaseClass, people_number.value)
}
