/*
 * Wraps Joda DateMidnight and DateTime values so they can be compared, stepped through day by day
 * and formatted in UTC. PUBaseInstant derives a Calendar, a Date and strings from two abstract UTC
 * views. PUInstant builds equality, ordering and same-day or same-time checks on those views, for
 * both wrapped and raw arguments. The two classes fix the views as vals computed once at
 * construction. Comparisons and ranges run on the UTC views, while the arithmetic, field getters
 * and with-setters act on the wrapped value in its own zone.
 */
package com.evtalio.deal.lib.rich

import java.util.{Calendar,TimeZone,Date}

import org.joda.time.{DateMidnight,DateTime}
import org.joda.time.base.BaseDateTime

import com.evtalio.deal.lib.helpers.PUDateHelpers

trait PUBaseInstant {
  /**
   * Truncates the raw value to a midnight, then re-bases it on UTC through PUDateMidnight, so both
   * sides of sameDate are UTC midnights.
   */
  protected def toUTCMidnight(in: BaseDateTime) = new PUDateMidnight(new DateMidnight(in)).toUTCDateMidnight
  def toUTCDateTime: DateTime
  def toUTCDateMidnight: DateMidnight
  /**
   * Builds a fresh UTC Calendar on each call while holding this instance's lock, so every caller
   * gets its own Calendar to mutate.
   */
  def toUTCCalendar = synchronized {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    calendar.setTime(toUTCDateTime.toDate)
    calendar
  }
  def toUTCDate: Date = toUTCDateTime.toDate
  def toString(pattern: String) = toUTCDateTime.toString(pattern)
  /**
   * The no-argument toString delegates to the ISO form, so interpolation and logging show the ISO
   * pattern.
   */
  override def toString() = toISOString
  def toISOString: String
  def toBRAString: String
}

trait PUInstant[R<:PUBaseInstant,B<:BaseDateTime] extends PUBaseInstant with PUDateHelpers {
  // the same instant, whatever the zone of that
  def equals(that: B): Boolean = toUTCDateTime.isEqual(that)
  /**
   * Uses DateTime.equals rather than isEqual, so the two UTC views must match in chronology and
   * zone as well as in millis.
   */
  def equals(that: R): Boolean = toUTCDateTime.equals(that.toUTCDateTime)
  def sameDate(that: B): Boolean = toUTCDateMidnight.equals(toUTCMidnight(that))
  def sameDate(that: R): Boolean = toUTCDateMidnight.equals(that.toUTCDateMidnight)
  /**
   * Compares this instant's millisecond of day in UTC with the argument's millisecond of day in
   * the argument's own zone; 12:00 UTC matches a value that reads 12:00 in any zone.
   */
  def sameTime(that: B): Boolean = toUTCDateTime.getMillisOfDay == that.getMillisOfDay
  def sameTime(that: R): Boolean = toUTCDateTime.getMillisOfDay == that.toUTCDateTime.getMillisOfDay
  def isAfter(that: B): Boolean = toUTCDateTime.isAfter(that)
  def isAfter(that: R): Boolean = toUTCDateTime.isAfter(that.toUTCDateTime)
  def isBefore(that: B): Boolean = toUTCDateTime.isBefore(that)
  def isBefore(that: R): Boolean = toUTCDateTime.isBefore(that.toUTCDateTime)
  /**
   * Inclusive bound built from the raw-argument equals (isEqual) plus isAfter.
   */
  def isAfterOrEqual(that: B): Boolean = equals(that) || isAfter(that)
  def isBeforeOrEqual(that: B): Boolean = equals(that) || isBefore(that)
  /**
   * Both ends are inclusive: with start and end both equal to this instant, the result is true.
   */
  def isBetween(start: B, end: B) = isAfterOrEqual(start) && isBeforeOrEqual(end)
  def plusDays(count: Int): B
  def range(to: B): List[B]
}

class PUDateMidnight(in: DateMidnight) extends PUInstant[PUDateMidnight,DateMidnight] {
  /**
   * The wrapped value is re-based on UTC and truncated to UTC midnight once, at construction.
   */
  override val toUTCDateMidnight: org.joda.time.DateMidnight = new DateMidnight(in, DateTimeZone.UTC)
  /**
   * Must stay below toUTCDateMidnight: vals initialise in declaration order, and reading it
   * earlier would yield null.
   */
  override val toUTCDateTime: org.joda.time.DateTime = toUTCDateMidnight.toDateTime
  override def plusDays(count: Int): DateMidnight = {
    toUTCDateMidnight.plusDays(count)
  }
  // every day from this one up to and including "to"
  override def range(to: DateMidnight): List[DateMidnight] = {
    // Recurses one day at a time, one stack frame per day. From day 1 to day 3 it gives three
    // midnights, and a start after "to" gives Nil.
    if (isAfter(to)) {
      Nil
    } else {
      toUTCDateMidnight::new PUDateMidnight(plusDays(1)).range(to)
    }
  }
  override def toISOString: String = toString(ISODateMidnightPattern)
  override def toBRAString: String = toString(BRADateMidnightPattern)
  def toYMDPageCode: String = toString(YMDPageCodePattern)
  /**
   * The arithmetic and field accessors below act on the wrapped value in its original zone, not on
   * the UTC view.
   */
  def -(duration: Long): DateMidnight = in minus duration
  def -(duration: ReadableDuration): DateMidnight = in minus duration
  def -(period: ReadablePeriod): DateMidnight = in minus period
  def +(duration: Long): DateMidnight = in plus duration
  def +(duration: ReadableDuration): DateMidnight = in plus duration
  def +(period: ReadablePeriod): DateMidnight = in plus period
  def day = in.dayOfMonth
  def week = in.weekOfWeekyear
  def month = in.monthOfYear
  def year = in.year
  def century = in.centuryOfEra
  def era = in.era
  def withDay(day: Int) = in.withDayOfMonth(day)
  def withWeek(week: Int) = in.withWeekOfWeekyear(week)
  def withMonth(month: Int) = in.withMonthOfYear(month)
  def withYear(year: Int) = in.withYear(year)
  def withCentury(century: Int) = in.withCenturyOfEra(century)
  def withEra(era: Int) = in.withEra(era)
  /**
   * Integer division truncates toward zero and drops the milliseconds.
   */
  def secondsSinceEpoch: Long = in.getMillis / 1000
}

class PUDateTime protected[lib](in: DateTime) extends PUInstant[PUDateTime,DateTime] {
  /**
   * Holds the same instant, shown in UTC; toUTCDateMidnight below reads it, so this val must be
   * declared first.
   */
  override val toUTCDateTime: org.joda.time.DateTime = new DateTime(in, DateTimeZone.UTC)
  override val toUTCDateMidnight: org.joda.time.DateMidnight = toUTCDateTime.toDateMidnight
  override def plusDays(count: Int): DateTime = {
    toUTCDateTime.plusDays(count)
  }
  // one instant per day, from this one up to "to"
  override def range(to: DateTime): List[DateTime] = {
    // Each step keeps the starting time of day. From 10:00 on day 0 to 09:00 on day 3, it yields
    // days 0, 1 and 2 at 10:00, because day 3 at 10:00 is after the end.
    if (isAfter(to)) {
      Nil
    } else {
      toUTCDateTime::new PUDateTime(plusDays(1)).range(to)
    }
  }
  override def toISOString: String = toString(ISODateTimePattern)
  override def toBRAString: String = toString(BRADateTimePattern)
  def -(duration: Long): DateTime = in minus duration
  def -(duration: ReadableDuration): DateTime = in minus duration
  def -(period: ReadablePeriod): DateTime = in minus period
  def +(duration: Long): DateTime = in plus duration
  def +(duration: ReadableDuration): DateTime = in plus duration
  def +(period: ReadablePeriod): DateTime = in plus period
  def second = in.secondOfMinute
  def minute = in.minuteOfHour
  def hour = in.hourOfDay
  def day = in.dayOfMonth
  def week = in.weekOfWeekyear
  def month = in.monthOfYear
  def year = in.year
  def century = in.centuryOfEra
  def era = in.era
  def withSecond(second: Int) = in.withSecondOfMinute(second)
  def withMinute(minute: Int) = in.withMinuteOfHour(minute)
  def withHour(hour: Int) = in.withHourOfDay(hour)
  def withDay(day: Int) = in.withDayOfMonth(day)
  def withWeek(week: Int) = in.withWeekOfWeekyear(week)
  def withMonth(month: Int) = in.withMonthOfYear(month)
  def withYear(year: Int) = in.withYear(year)
  def withCentury(century: Int) = in.withCenturyOfEra(century)
  def withEra(era: Int) = in.withEra(era)
  def secondsSinceEpoch: Long = in.getMillis / 1000
  /**
   * Keeps the instant but truncates it to midnight in the named zone; Joda's forID throws
   * IllegalArgumentException for an unknown ID.
   */
  def toDateMidnight(timezoneId: String): org.joda.time.DateMidnight = {
    new DateMidnight(in, DateTimeZone.forID(timezoneId))
  }
  def toDateTime(timezoneId: String): org.joda.time.DateTime = {
    new DateTime(in, DateTimeZone.forID(timezoneId))
  }
}
