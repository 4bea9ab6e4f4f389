/*
 * A Lift BSON record holding an optional date and an optional people count, which can be turned
 * into a plain case class value.
 */
package com.evtalio.deal.model

import com.evtalio.deal.lib.record.field.PUDateField
import net.liftweb.mongodb.record._
import net.liftweb.record.field._

class VacancyDateRange private () extends BsonRecord[VacancyDateRange] {
  def meta = VacancyDateRange

  object date extends PUDateField(this) {
    override def optional_? = true
  }

  object people_number extends IntField(this) {
    override def optional_? = true
  }

  def toCaseClass: VacancyDateRangeCC = VacancyDateRangeCC(date.toDateMidnight, people_number.value)
}

/**
 * The companion object doubles as the meta record that meta returns.
 */
object VacancyDateRange extends VacancyDateRange with BsonMetaRecord[VacancyDateRange]
