package com.evtalio.rest.model

import org.joda.time.DateMidnight

/**
 * Days that a buying option can be booked.
 */
case class BookingDate(date: DateMidnight, hours: List[BookingTimeRange], capability: Option[Int] = None, reserved: Option[Int] = None, finished: Option[Int] = None, noshow: Option[Int] = None, vacancy_group_ids: List[String] = Nil) {

  /**
   * Clears the counters and vacancy group ids, keeping only the date and simplified hours.
   */
  def simple = BookingDate(date, hours.map(_.simple), None, None, None, None, List())

}
