/*
 * Builds the Lift MongoDB record for a deal's operating data (date ranges, weekly hours, booking
 * data) from plain case classes. Each case class in the companion has a toRecord that creates a
 * fresh record and copies its values in, calling toRecord on its nested values, so
 * OperatingDataCC.toRecord converts the whole tree in one call.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import org.joda.time.DateMidnight

/**
 * The constructor is private, so instances come only from the meta object's createRecord.
 */
class OperatingData private () extends BsonRecord[OperatingData] {
  def meta = OperatingData

  /**
   * All three fields are optional, so a stored document may omit any of them.
   */
  object operating_date_ranges extends BsonRecordListField(this, DateRange) {
    override def optional_? = true
    override def displayName = "Lista de datas disponíveis para agendamento"
  }

  object weekly_hours extends BsonRecordField(this, WeeklyHours) {
    override def optional_? = true
    override def displayName = "Horários de utilização de cupons"
  }

  object booking_data extends BsonRecordField(this, BookingData) {
    override def optional_? = true
    override def displayName = "Dados de agendamento"
  }
}

/**
 * The companion serves as the meta record, and its createRecord builds each instance.
 */
object OperatingData extends OperatingData with OperatingDataMetaRecord {
  case class DateRangeCC(
    start: Option[DateMidnight],
    end: Option[DateMidnight]
  ) {
    def toRecord = {
      val interval = DateRange.createRecord
      // A None bound leaves that field unset instead of setting it to a value.
      if (start.nonEmpty) interval.start.set(start.get)
      if (end.nonEmpty) interval.end.set(end.get)
      interval
    }
  }

  case class BookingTimeIntervalCC(
    start: Option[String],
    end: Option[String]
  ) {
    def toRecord = {
      val interval = TimeRange.createRecord
      if (start.nonEmpty) interval.start.set(start.get)
      if (end.nonEmpty) interval.end.set(end.get)
      interval
    }
  }

  case class WeeklyHoursCC(
    sun: Option[List[BookingTimeIntervalCC]],
    mon: Option[List[BookingTimeIntervalCC]],
    tue: Option[List[BookingTimeIntervalCC]],
    wed: Option[List[BookingTimeIntervalCC]],
    thu: Option[List[BookingTimeIntervalCC]],
    fri: Option[List[BookingTimeIntervalCC]],
    sat: Option[List[BookingTimeIntervalCC]]
  ) {
    def toRecord = {
      val week = WeeklyHours.createRecord
      // A missing day (None) and an empty list both store as an empty list, so the two cannot be
      // told apart afterwards.
      week.sun.set(sun.getOrElse(Nil).map(_.toRecord))
      week.mon.set(mon.getOrElse(Nil).map(_.toRecord))
      week.tue.set(tue.getOrElse(Nil).map(_.toRecord))
      week.wed.set(wed.getOrElse(Nil).map(_.toRecord))
      week.thu.set(thu.getOrElse(Nil).map(_.toRecord))
      week.fri.set(fri.getOrElse(Nil).map(_.toRecord))
      week.sat.set(sat.getOrElse(Nil).map(_.toRecord))
      week
    }
  }

  case class OperatingDataCC(
    operating_date_ranges: List[DateRangeCC],
    weekly_hours: Option[WeeklyHoursCC],
    booking_data: Option[BookingData.BookingDataCC]
  ) {
    def toRecord = {
      val operatingData = OperatingData.meta.createRecord
      operatingData.operating_date_ranges.set(operating_date_ranges.map(_.toRecord))
      // setBox with None leaves the field empty, while Some stores the converted record.
      operatingData.weekly_hours.setBox(weekly_hours.map(_.toRecord))
      operatingData.booking_data.setBox(booking_data.map(_.toRecord))
      operatingData
    }
  }

}
