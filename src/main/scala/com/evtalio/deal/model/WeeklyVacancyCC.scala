/*
 * Holds vacancy time ranges for each weekday, Sunday through Saturday, and builds a WeeklyVacancy
 * record by converting every range through its own toRecord.
 */
package com.evtalio.deal.model

case class WeeklyVacancyCC(sun: List[VacancyTimeRangeCC],
                           mon: List[VacancyTimeRangeCC],
                           tue: List[VacancyTimeRangeCC],
                           wed: List[VacancyTimeRangeCC],
                           thu: List[VacancyTimeRangeCC],
                           fri: List[VacancyTimeRangeCC],
                           sat: List[VacancyTimeRangeCC]) {

  /**
   * Each day's list is mapped element by element, so order is kept and an empty day yields an
   * empty list.
   */
  def toRecord = {
    WeeklyVacancy.createRecord
      .sun(sun.map(_.toRecord))
      .mon(mon.map(_.toRecord))
      .tue(tue.map(_.toRecord))
      .wed(wed.map(_.toRecord))
      .thu(thu.map(_.toRecord))
      .fri(fri.map(_.toRecord))
      .sat(sat.map(_.toRecord))
  }

}
