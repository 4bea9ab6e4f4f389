package com.evtalio.deal.lib.helpers

import org.joda.time._
import format.ISODateTimeFormat
import net.liftweb.common.Box
import net.liftweb.util.Helpers

object PUDateHelpers extends PUDateHelpers

/**
 * Biblioteca de manipulação de Datas
 * Utiliza como base as bibliotecas Joda-Time e scala-time
 *
 */

trait PUDateHelpers extends PUDateImplicits with PUFormatHelpers {

  type PUDateTime = com.evtalio.deal.lib.rich.PUDateTime
  type PUDateMidnight = com.evtalio.deal.lib.rich.PUDateMidnight

  type DateMidnight = org.joda.time.DateMidnight
  type Chronology = org.joda.time.Chronology
  type DateTime = org.joda.time.DateTime
  type DateTimeFormat = org.joda.time.format.DateTimeFormat
  type DateTimeZone = org.joda.time.DateTimeZone
  type Duration = org.joda.time.Duration
  type Interval = org.joda.time.Interval
  type LocalDate = org.joda.time.LocalDate
  type LocalDateTime = org.joda.time.LocalDateTime
  type Period = org.joda.time.Period
  type Partial = org.joda.time.Partial
  type ReadableDuration = org.joda.time.ReadableDuration
  type ReadablePeriod = org.joda.time.ReadablePeriod

  /**
   * In term position these names resolve to the scala-time static objects, while the type aliases
   * above keep the Joda types.
   */
  val DateTimeFormat = com.github.nscala_time.time.StaticDateTimeFormat
  val DateTimeZone = com.github.nscala_time.time.StaticDateTimeZone
  val Duration = com.github.nscala_time.time.StaticDuration
  val Interval = com.github.nscala_time.time.StaticInterval
  val LocalDate = com.github.nscala_time.time.StaticLocalDate
  val LocalDateTime = com.github.nscala_time.time.StaticLocalDateTime
  val LocalTime = com.github.nscala_time.time.StaticLocalTime
  val Period = com.github.nscala_time.time.StaticPeriod
  val Partial = com.github.nscala_time.time.StaticPartial

  final val YMDPageCodePattern = "yyyyMMdd"
  /**
   * Example: 1 Nov 2011 prints as 20111101.
   */
  final val YMDPageCodeFormatter = DateTimeFormat.forPattern(YMDPageCodePattern)

  /**
   * Hora no formato brasileiro Ex: 09:44
   */

  final val BRATimePattern = "HH:mm"

  /**
   * DateTime no formato brasileiro Ex: 10/09/1981 01:50:00
   */

  final val BRADateTimePattern = "dd/MM/yyyy HH:mm:ss"

  /**
   * Date no formato brasileiro Ex: 10/09/1981
   */

  final val BRADateMidnightPattern = "dd/MM/yyyy"

  /**
   * Formatters
   */

  final val BRADateTimeFormatter = DateTimeFormat.forPattern(BRADateTimePattern)
  final val BRADateMidnightFormatter = DateTimeFormat.forPattern(BRADateMidnightPattern)
  final val ISODateTimePattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
  final val ISODateMidnightPattern = "yyyy-MM-dd"
  /**
   * This is the compact basic form with millis and offset, for example 20111101T201534.000Z. It
   * does not follow ISODateTimePattern, so parseISODateTime accepts only this form.
   */
  final val ISODateTimeFormatter = ISODateTimeFormat.basicDateTime
  final val ISODateMidnightFormatter = DateTimeFormat.forPattern(ISODateMidnightPattern)

  /**
   * Today
   */

  def today = (new DateMidnight).toUTCDateMidnight

  /**
   * Today pelo timezone id
   * @param timezoneId Timezone id
   * @return Data atual
   */

  def today(timezoneId: String) = new DateMidnight(DateTimeZone.forID(if (timezoneId.nonEmpty) timezoneId else "America/Sao_Paulo"))

  /**
   * Next day
   */

  def nextDay = today + 1.day

  /**
   * Tomorrow
   */

  def tomorrow = today + 1.day

  /**
   * Next week
   */

  def nextWeek = today + 1.week

  /**
   * Next month
   */

  def nextMonth = today + 1.month

  /**
   * Next year
   */

  def nextYear = today + 1.year

  /**
   * Expiration of a voucher bought today whose deal names no validity: six months
   */

  def voucherExpiration = today + 6.months

  /**
   * Last (previous) day
   */

  def lastDay = today - 1.day

  /**
   * Yesterday
   */

  def yesterday = today - 1.day

  /**
   * Last (previous) week
   */

  def lastWeek = today - 1.week

  /**
   * Last (previous) month
   */

  def lastMonth = today - 1.month

  /**
   * Last (previous) year
   */

  def lastYear = today - 1.year

  /**
   * Now
   */

  def now = (new DateTime).toUTCDateTime

  /**
   * Now pelo timezone id
   * @param timezoneId Timezone id
   * @return Data atual
   */

  def now(timezoneId: String) = new DateTime(DateTimeZone.forID(if (timezoneId.nonEmpty) timezoneId else "America/Sao_Paulo"))

  /**
   * Time now no formato brasileiro (HH:mm)
   * @return Hora atual no formato brasileiro
   */

  def timeNow = DateTimeFormat.forPattern(BRATimePattern).print(new LocalTime)

  /**
   * Time now pelo timezone id no formato brasileiro (HH:mm)
   * @param timezoneId Timezone id
   * @return Hora atual no formato brasileiro
   */

  def timeNow(timezoneId: String) =
    // The timezone fallback and the exception on an unknown id are the same as in
    // today(timezoneId).
    DateTimeFormat.forPattern(BRATimePattern)
      .print(new LocalTime(DateTimeZone.forID(if (timezoneId.nonEmpty) timezoneId else "America/Sao_Paulo")))

  /**
   * Next second
   */

  def nextSecond = now plus Period.seconds(1)

  /**
   * Next minute
   */

  def nextMinute = now plus Period.minutes(1)

  /**
   * Next hour
   */

  def nextHour = now plus Period.hours(1)

  /**
   * Last (previous) second
   */

  def lastSecond = now minus Period.seconds(1)

  /**
   * Last (previous) minute
   */

  def lastMinute = now minus Period.minutes(1)

  /**
   * Last (previous) hour
   */

  def lastHour = now minus Period.hours(1)

  /**
   * Parse qualquer DateTime no formato definido pelo usuário
   * Ex: parseDateTime( "20111101000000", "yyyyMMddHHmmss" )
   */

  def parseDateTime(value: String, format: String): Box[DateTime] =
    // tryo turns both a bad pattern and an unparseable value into a Failure instead of throwing.
    // The pattern is compiled again on every call.
    Helpers.tryo( DateTime.parse( value, DateTimeFormat.forPattern( format ) ) )

  /**
   * Parse qualquer DateTime no formato ISO básico
   */

  def parseISODateTime( value: String ): Box[DateTime] =
    // Input must match the basic form of ISODateTimeFormatter, not the hyphenated
    // ISODateTimePattern.
    Helpers.tryo( DateTime.parse( value, ISODateTimeFormatter ) )

  /**
   * Parse qualquer DateTime no formato brasileiro
   * Ex: parseBRADateTime( "03/11/2011 20:15:34" )
   */

  def parseBRADateTime( value: String ): Box[DateTime] =
    Helpers.tryo( DateTime.parse( value, BRADateTimeFormatter ) )

  /**
   * Parse qualquer DateMidnight no formato definido pelo usuário
   * Ex: parseDateMidnight( "20111101", "yyyyMMdd" )
   */

  def parseDateMidnight(value: String, format: String): Box[DateMidnight] =
    Helpers.tryo(DateMidnight.parse(value, DateTimeFormat.forPattern(format)))

  /**
   * Parse qualquer DateMidnight no formato ISO
   * Ex: parseISODateMidnight( "2011-11-01" )
   */

  def parseISODateMidnight(in: String): Box[DateMidnight] =
    // A parse failure becomes an empty Box, which the extractor below turns into a failed match.
    Helpers.tryo(DateMidnight.parse(in, ISODateMidnightFormatter))

  /**
   * Parse qualquer DateMidnight no formato brasileiro
   * Ex: parseBRADateMidnight( "01/11/2011" )
   */

  def parseBRADateMidnight(value: String): Box[DateMidnight] =
    Helpers.tryo(DateMidnight.parse(value, BRADateMidnightFormatter))

  /**
   * Returns a list of unique days of week between two dates
   * @return A sequence of unique days of week between startDate and endDate
   */

  def getWeekDays(startDate: DateMidnight, endDate: DateMidnight): List[Int] =
    // Duplicates are dropped in order of first appearance, so there are at most 7 entries. Joda
    // numbers the days 1 (Monday) to 7 (Sunday).
    startDate.range(endDate).map(_.getDayOfWeek).distinct

  /**
   * Extrator utilizado para substituir chamadas ao parseISODateMidnight na sintaxe case
   */

  object ISODateMidnightExtractor extends PUDateHelpers {

    /**
     * Extração do DateMidnight com ISO string
     * @param in String para extração do DateMidnight
     */

    def unapply( in: String ): Option[DateMidnight] = parseISODateMidnight(in)
  }

  /**
   * Converte qualquer DateMidnight para o formato brasileiro
   * Ex: 10/09/1981
   */

  def boxToBRADateMidnightString(in: Box[_]): String = in.map(o => new DateMidnight(o).toUTCDateMidnight.toBRAString).openOr("")

  /**
   * Converte qualquer DateTime para o formato brasileiro
   * Ex: 10/09/1981 01:50:00
   */

  def boxToBRADateTimeString(in: Box[_]): String = in.map(o => new DateTime(o).toUTCDateTime.toBRAString).openOr("")

  /**
   * @return A data com valor mais cedo
   */

  def min(dates: DateTime*): DateTime = {
    dates.toList match {
      // An empty argument list is rejected. The exception carries no message.
      case Nil => throw new IllegalArgumentException
      case time :: Nil => time
      case time :: time2 :: tail =>
        // Keeps the earlier of the first two and recurses on the rest, so ties keep the first
        // argument. Recursion depth grows with the number of dates.
        if (time.isBeforeOrEqual(time2)) min(time :: tail: _*)
        else min(time2 :: tail: _*)
    }
  }

  /**
   * @return A data com valor mais tarde
   */

  def max(dates: DateTime*): DateTime = {
    dates.toList match {
      case Nil => throw new IllegalArgumentException
      case time :: Nil => time
      case time :: time2 :: tail =>
        // Same scheme as min, so ties keep the first argument.
        if (time.isAfterOrEqual(time2)) max(time :: tail: _*)
        else max(time2 :: tail: _*)
    }
  }

  /**
   * Calcula relativamente ao dia de hoje quando faltará uma determinada data
   * @return O periodo entre hoje e a data passada por parâmetro em milissegundos, ou 0 se a data já passou
   */

  def getIntervalInMillis(date: DateTime): Long = {
    // Measures from the current instant: a date at 15:00 UTC today gives 0 once 15:00 has passed.
    val todayInMillis = now.getMillis
    val dateInMillis = date.getMillis

    // Dates at or before now return 0, never a negative value.
    if (dateInMillis > todayInMillis) dateInMillis - todayInMillis
    else 0L
  }
}
