/*
 * Turns a start and end string pair into a TimeRange record through one set call.
 */
package com.evtalio.deal.model

case class TimeRangeCC(
  start: String,
  end: String
) {
  def toRecord =
    TimeRange
      .createRecord
      .set(start, end)
}
