/*
 * Defines a MongoDB-backed reservation record with booking, creation and pre-reservation deadline
 * dates, deal, buying option and company references, optional location, purchase, headcount,
 * status and all-day flag, a list of coupon codes and an embedded customer. The constructor is
 * private, so instances come from the companion meta object, which also names the collection.
 * toCaseClass flattens a loaded record into a ReservationCC, converting dates to UTC.
 */
package com.evtalio.deal.model

import net.liftweb.common._
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._
import com.evtalio.deal.lib.helpers.PUDateImplicits
import com.evtalio.deal.lib.record.field.PUDateField

class Reservation private () extends MongoRecord[Reservation] with ObjectIdPk[Reservation] with PUDateImplicits {
  def meta = Reservation
  object reservation_date extends PUDateField(this, true, "Data da reserva")
  object creation_date extends PUDateField(this, true, "Data da criação da reserva")
  object deadline extends PUDateField(this, true, "Data limite da pré-reserva")
  object deal_id extends StringField(this, 32)
  object buying_option_id extends StringField(this, 32)
  object company_id extends IntField(this)
  object company_location_id extends IntField(this) {
    override def optional_? = true
  }
  object purchase_id extends LongField(this) {
    override def optional_? = true
  }
  object people_number extends IntField(this) {
    override def optional_? = true
    override def displayName = "Pessoas por reserva"
  }
  object status extends StringField(this, 20) {
    override def optional_? = true
    override def displayName = "Status da reserva"
  }
  object coupons_code extends MongoListField[Reservation, String](this)
  object customer extends BsonRecordField(this, Customer) {
    /**
     * An unset customer falls back to a fresh empty Customer record, so toCaseClass still has a
     * record to convert.
     */
    override def defaultValue = Customer.createRecord
  }
  object all_day extends BooleanField(this){
    override def optional_? = true
    override def displayName= "Dados de agendamento que valem para o dia todo"
  }
  
  /**
   * deadline and purchase_id pass their valueBox, so an unset value arrives as Empty; the other
   * fields pass value, which yields the field default when unset.
   */
  def toCaseClass: ReservationCC =
    ReservationCC(this.id.toString,
                  this.status.value,
                  this.reservation_date.value toUTCDateTime,
                  this.deadline.valueBox.map(_.toUTCDateTime),
                  this.coupons_code.value,
                  this.creation_date.value toUTCDateTime,
                  this.deal_id.value,
                  this.buying_option_id.value,
                  this.company_id.value,
                  this.company_location_id.value,
                  this.people_number.value,
                  this.customer.value.toCaseClass,
                  this.all_day.value,
                  this.purchase_id.valueBox)
}

object Reservation extends Reservation with MongoPublishingMetaRecord[Reservation] {
  /**
   * Stores documents in "reservations" rather than a collection name derived from the class.
   */
  override def collectionName = "reservations"
}
