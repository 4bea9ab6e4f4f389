/*
 * Groups opening time ranges by weekday, starting with Sunday. Each day is an optional list, so a
 * day can be absent or hold several ranges.
 */
package com.evtalio.rest.model

class WeeklyHours(val sun: Option[List[TimeRange]],
                  val mon: Option[List[TimeRange]],
                  val tue: Option[List[TimeRange]],
                  val wed: Option[List[TimeRange]],
                  val thu: Option[List[TimeRange]],
                  val fri: Option[List[TimeRange]],
                  val sat: Option[List[TimeRange]]) {

}
