/*
 * Embedded Lift BSON record holding a customer's full name, email and phone, each optional and
 * capped at 256 characters, convertible to the plain CustomerCC value.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field._

object Customer extends Customer with BsonMetaRecord[Customer]
/**
 * The private constructor leaves the companion meta object as the way to create records.
 */
class Customer private () extends BsonRecord[Customer] {
  def meta = Customer

  /* Customer fullname */
  object fullname extends StringField(this, 256) { override def optional_? = true }
  /* Customer email */
  object email extends StringField(this, 256) { override def optional_? = true }
  /* Customer phone */
  object phone extends StringField(this, 256) { override def optional_? = true }

  /**
   * Copies the current field values in constructor order.
   */
  def toCaseClass = CustomerCC(fullname.value, email.value, phone.value)
}
