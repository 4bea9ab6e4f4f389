/*
 * Converts a time range and people count into a VacancyTimeRange record.
 */
package com.evtalio.deal.model

case class VacancyTimeRangeCC(range: TimeRangeCC, people_number: Int) {

  def toRecord = {
    VacancyTimeRange.createRecord
      .range(range.toRecord)
      .people_number(people_number)
  }

}
