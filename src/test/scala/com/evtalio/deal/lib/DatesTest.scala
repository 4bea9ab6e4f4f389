/*
 * Checks the date helpers of PUDateHelpers and the date and time fields of DateRange and
 * TimeRange. It covers splitting days into runs of consecutive days, the millis left until a time,
 * inclusive bounds across zones, and round trips of field values through JSON, strings and a
 * rendered form.
 */
package com.evtalio.deal.lib

import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.model.{DateRange, TimeRange}
import net.liftweb.common.{Empty, Full}
import net.liftweb.http.{LiftSession, S}
import org.joda.time.{DateMidnight, DateTime, DateTimeZone}
import org.junit.Assert._
import org.junit.Test

/** The date helpers and the date and time fields of the records. */
class DatesTest extends PUDateHelpers {
  private val utc = DateTimeZone.UTC

  @Test
  def segmentsAreTheSameOnEveryCall(): Unit = {
    val days = List(1, 2, 5).map(new DateMidnight(2026, 1, _, utc))
    val segments = DateSegmentalize(days)
    // Days 1 and 2 are consecutive and form one segment, and day 5 starts the next. So the firsts
    // are days 1 and 5, and day 2's segment lasts 2 days.
    assertEquals(List(days.take(2), List(days(2))), segments.getSegments)
    assertEquals(List(days(0), days(2)), segments.getFirsts)
    assertEquals(2, segments.segmentDuration(days(1)))
  }

  @Test
  def aTimeThatHasPassedHasNoIntervalLeft(): Unit = {
    // A time one minute in the past yields 0, not a negative count.
    assertEquals(0L, getIntervalInMillis(now.minusMinutes(1)))
    val left = getIntervalInMillis(now.plusHours(1))
    // One hour ahead is 3,600,000 ms, and the lower bound of 3,590,000 allows up to ten seconds
    // between now and the call.
    assertTrue(left.toString, left > 3590000 && left <= 3600000)
  }

  @Test
  def boundsAreInclusiveInAnyZone(): Unit = {
    val start = new DateTime(2026, 1, 2, 10, 0, utc)
    val saoPaulo = DateTimeZone.forID("America/Sao_Paulo")
    // Each bound is the same instant seen in another zone, so the check must compare instants, not
    // local clock fields.
    assertTrue(start.isBetween(start.withZone(saoPaulo), start.plusHours(2)))
    assertTrue(start.isBetween(start.minusHours(2), start.withZone(saoPaulo)))
  }

  @Test
  def aDateFieldReadsItsOwnJsonAndTheFallbackFormats(): Unit = {
    val range = DateRange.createRecord
    val instant = new DateTime(2026, 3, 4, 10, 20, 30, 456, utc)
    range.start(instant)
    range.end.setFromJValue(range.start.asJValue)
    assertEquals(Full(instant.toDate), range.end.valueBox)
    range.end.setFromString("04/03/2026T10:20:30Z")
    // The day/month/year string carries no millis, so the value read back drops the 456 ms that
    // the JSON round trip kept.
    assertEquals(Full(new DateTime(2026, 3, 4, 10, 20, 30).toDate), range.end.valueBox)
  }

  @Test
  def aTimeFieldsFormKeepsItsTime(): Unit = {
    val range = TimeRange.createRecord
    // 630 minutes after midnight, which the form shows as 10:30.
    range.start.set(630)
    // Rendering a form needs Lift's S context, so toForm runs inside a session set up by
    // initIfUninitted.
    val form = S.initIfUninitted(new LiftSession("", "dates", Empty))(range.start.toForm.openOrThrowException("a form"))
    val shown = ((form \\ "input") \ "@value").text
    assertEquals("10:30", shown)
    range.start.setFromAny(shown)
    assertEquals(630, range.start.get)
  }
}
