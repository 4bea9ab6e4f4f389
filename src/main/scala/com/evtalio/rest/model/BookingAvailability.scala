package com.evtalio.rest.model

import org.joda.time.DateTime
import com.evtalio.deal.model._

/**
 * The buying option's availability to booking.
 * Represents the available times and dates to a buying option.
 */
case class BookingAvailability(deal_id: String, buying_option_id: String, companyId: Int, companyLocationId: Int, people_number: Int, bookFrom: DateTime, bookUntil: DateTime, ranges: List[BookingDate], capability: Option[Int] = None, reserved: Option[Int] = None, finished: Option[Int] = None, noshow: Option[Int] = None, vacancy_group_ids: List[String] = Nil, reservations: List[ReservationCC] = Nil, all_day: Boolean) {
  /**
   * Drops every counter and vacancy group id, here and in each range, but keeps reservations and
   * all_day, leaving only the bookable dates and hours.
   */
  def simple = BookingAvailability(deal_id, buying_option_id, companyId, companyLocationId, people_number, bookFrom, bookUntil, ranges.map(_.simple), None, None, None, None, List(), reservations, all_day)
}
