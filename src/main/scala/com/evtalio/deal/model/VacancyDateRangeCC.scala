/*
 * Carries a date and a headcount, copied field by field onto a new VacancyDateRange record.
 */
package com.evtalio.deal.model

import org.joda.time.DateMidnight

case class VacancyDateRangeCC(
  date: DateMidnight,
  people_number: Int
) {
  def toRecord =
    VacancyDateRange
      .createRecord
      .date(date)
      .people_number(people_number)
}
