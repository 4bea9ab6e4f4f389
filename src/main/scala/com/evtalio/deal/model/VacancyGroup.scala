/*
 * Stores a vacancy group in MongoDB (company, location, date span, active flag, optional weekly
 * pattern, daily date ranges) and converts a loaded record into a VacancyGroupCC case class.
 */
package com.evtalio.deal.model

import net.liftweb.record.field._
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import com.evtalio.deal.lib.record.field.PUDateField
import com.evtalio.deal.lib.helpers.PUTypeImplicits

class VacancyGroup private() extends MongoRecord[VacancyGroup]
with ObjectIdPk[VacancyGroup] with AuditRecord[VacancyGroup] with PUTypeImplicits  {
  def meta = VacancyGroup

  object name extends StringField(this, 256)

  object company_id extends IntField(this)
  object company_location_id extends IntField(this)

  object active extends BooleanField(this)

  object start_date extends PUDateField(this, true, "Data de início do grupo de vagas")
  object end_date extends PUDateField(this, true, "Data de término do grupo de vagas")

  object weekly_vacancy extends BsonRecordField(this, WeeklyVacancy)

  object all_day extends BooleanField(this)

  object daily_vacancy extends BsonRecordListField(this, VacancyDateRange)

  /**
   * An empty daily_vacancy box becomes an empty list and weekly_vacancy converts only when set;
   * company_location_id and all_day stay boxes, so they may be empty.
   */
  def toCaseClass = VacancyGroupCC(Some(id.toString), name.value, company_id.value, company_location_id.valueBox, start_date.toDateMidnight, end_date.toDateMidnight, all_day.valueBox, weekly_vacancy.valueBox.map(_.toCaseClass), daily_vacancy.valueBox.openOr(List()).map(_.toCaseClass))
}

object VacancyGroup extends VacancyGroup with MongoPublishingMetaRecord[VacancyGroup] {
  /**
   * Documents for this meta record are kept in the vacancy_groups collection.
   */
  override def collectionName = "vacancy_groups"
}
