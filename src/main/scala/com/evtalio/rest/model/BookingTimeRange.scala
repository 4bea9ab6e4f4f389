/*
 * Holds a bookable start and end time as strings and converts them through PUTimeField into
 * integer values for comparisons. simple keeps only start and end.
 */
package com.evtalio.rest.model

import com.evtalio.deal.lib.record.field.PUTimeField

/**
 * Representation of a time rage to booking purpose.
 */
case class BookingTimeRange(start: String, end: String, capability: Option[Int] = None, reserved: Option[Int] = None, finished: Option[Int] = None, noshow: Option[Int] = None, vacancy_group_ids: List[String] = Nil) {

  val startInt = PUTimeField.toValueType(start)

  val endInt = PUTimeField.toValueType(end)

  /**
   * Inclusive at both ends, so a time equal to start or end counts as contained. It parses the
   * strings again instead of using startInt and endInt.
   */
  def contains(timeInMinutes: Int) =
    timeInMinutes >= PUTimeField.toValueType(start) &&
      timeInMinutes <= PUTimeField.toValueType(end)

  def simple =
    BookingTimeRange(start, end, None, None, None, None, List())

}

object BookingTimeRange {

  /**
   * Formats integer times back into strings, so the strings remain the stored form.
   */
  def apply(start: Int, end: Int): BookingTimeRange =
    BookingTimeRange(PUTimeField.toString(start), PUTimeField.toString(end))

  def apply(start: Int, end: Int, capability: Option[Int], reserved: Option[Int], finished: Option[Int], noshow: Option[Int], vacancy_group_ids: List[String]): BookingTimeRange =
    BookingTimeRange(PUTimeField.toString(start), PUTimeField.toString(end), capability, reserved, finished, noshow, vacancy_group_ids)

}
