package com.evtalio.rest.extractor

import org.joda.time.DateMidnight
import org.junit.Assert._
import org.junit.Test

class DateParamTest {

  @Test
  def acceptsOnlyRealCalendarDays(): Unit = {
    assertEquals(Some(new DateMidnight(2024, 2, 29)), DateParam.unapply(List("2024", "02", "29")))
    assertEquals(None, DateParam.unapply(List("2023", "02", "29")))
    assertEquals(None, DateParam.unapply(List("1900", "02", "29")))
    assertEquals(None, DateParam.unapply(List("2024", "04", "31")))
    assertEquals(None, DateParam.unapply(List("2024", "13", "01")))
  }
}
