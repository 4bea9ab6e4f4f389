/*
 * Stores a deal's booking settings as an embedded BSON record: an optional nested date range, a
 * service duration, advance-notice counts, people per coupon and an all-day flag. The companion
 * object is the meta record, and its case class mirrors every field as an Option and builds a
 * fresh record through toRecord.
 */
package com.evtalio.deal.model

import net.liftweb._
import mongodb.record.BsonRecord
import mongodb.record.field.BsonRecordField

import record.field.{BooleanField, IntField}

import com.evtalio.deal.lib.record.field._

/**
 * The constructor is private, so instances come from meta.createRecord, as toRecord does.
 */
class BookingData private () extends BsonRecord[BookingData] {

  def meta = BookingData

  object booking_interval extends BsonRecordField(this, DateRange) {
    override def optional_? = true
    override def displayName = "Intervalo de datas para agendar cupom"
  }

  object service_duration extends PUTimeField(this, true, "Duração do serviço")

  object min_advance_reservation extends IntField(this) {
    override def optional_? = true
    override def displayName = "Antecedência para agendar (horas)"
  }

  object min_advance_cancellation extends IntField(this) {
    override def optional_? = true
    override def displayName = "Antecedência para cancelar (horas)"
  }

  object people_per_coupon extends IntField(this) {
    override def optional_? = true
  }

  object all_day extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Dados de agendamento que valem para o dia todo"
  }

}

/**
 * The companion serves as meta for every record and adds BookingDataMetaRecord's behaviour.
 */
object BookingData extends BookingData with BookingDataMetaRecord {

  case class BookingDataCC ( booking_interval: Option[OperatingData.DateRangeCC],
                             service_duration: Option[String],
                             min_advance_reservation: Option[Int],
                             min_advance_cancellation: Option[Int],
                             people_per_coupon: Option[Int],
                             all_day: Option[Boolean]) {

    def toRecord = {

      val bookingData = meta.createRecord

      // Each None becomes an empty Box, so that optional field stays unset instead of receiving a
      // default.
      bookingData.booking_interval.setBox( booking_interval map {_.toRecord} )
      // The duration arrives as a String and passes through PUTimeField.toValueType before
      // storage.
      bookingData.service_duration.setBox( PUTimeField.toValueType(service_duration) )
      bookingData.min_advance_reservation.setBox( min_advance_reservation )
      bookingData.min_advance_cancellation.setBox( min_advance_cancellation )
      bookingData.people_per_coupon.setBox( people_per_coupon )
      bookingData.all_day.setBox( all_day )
      
      bookingData
    }
  }

}
