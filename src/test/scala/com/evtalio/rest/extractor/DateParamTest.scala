/*
 * Checks the date extractors: DateParam takes year, month and day strings and gives None for days
 * that don't exist. ISODateTimeParam reads a Z-suffixed timestamp as UTC whatever the JVM's
 * default zone.
 */
package com.evtalio.rest.extractor

import org.joda.time.{DateMidnight, DateTime, DateTimeZone}
import org.junit.Assert._
import org.junit.Test

class DateParamTest {

  @Test
  def acceptsOnlyRealCalendarDays(): Unit = {
    assertEquals(Some(new DateMidnight(2024, 2, 29)), DateParam.unapply(List("2024", "02", "29")))
    assertEquals(None, DateParam.unapply(List("2023", "02", "29")))
    // 1900 is divisible by 100 but not by 400, so it has no 29th of February.
    assertEquals(None, DateParam.unapply(List("1900", "02", "29")))
    assertEquals(None, DateParam.unapply(List("2024", "04", "31")))
    assertEquals(None, DateParam.unapply(List("2024", "13", "01")))
  }

  @Test
  def aUtcTimestampIsTheSameInstantInAnyServerZone(): Unit = {
    val zone = DateTimeZone.getDefault
    DateTimeZone.setDefault(DateTimeZone.forID("America/Sao_Paulo"))
    // The default zone is restored in finally so that later tests keep the zone they started with.
    try assertEquals(Some(new DateTime(2026, 1, 2, 10, 0, DateTimeZone.UTC).getMillis),
      ISODateTimeParam.unapply("2026-01-02T10:00:00Z").map(_.getMillis))
    finally DateTimeZone.setDefault(zone)
  }
}
