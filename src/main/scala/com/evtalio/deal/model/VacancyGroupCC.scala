/*
 * Builds a VacancyGroup record from this case class, converting the nested weekly and daily
 * vacancy case classes through their own toRecord methods.
 */
package com.evtalio.deal.model

import org.joda.time.DateMidnight
import org.bson.types.ObjectId

case class VacancyGroupCC(
  id: Option[String],
  name: String,
  company_id: Int,
  company_location_id: Option[Int],
  start_date: DateMidnight,
  end_date: DateMidnight,
  all_day: Option[Boolean],
  weekly_vacancy: Option[WeeklyVacancyCC],
  daily_vacancy: List[VacancyDateRangeCC]
) {
  def toRecord = {
    val vacancy = VacancyGroup.createRecord
      .name(name)
      .company_id(company_id)
      .company_location_id(company_location_id)
      .start_date(start_date)
      .end_date(end_date)
    // Optional values go through setBox, so None leaves the field empty.
    vacancy.all_day.setBox(all_day)
    vacancy.weekly_vacancy.setBox(weekly_vacancy map (_.toRecord))
    vacancy.daily_vacancy.set(daily_vacancy map (_.toRecord))
    // An id string that is not a valid ObjectId makes the constructor throw.
    if (id.nonEmpty) {
      vacancy.id.set(new ObjectId(id.get))
    }
    vacancy
  }
}
