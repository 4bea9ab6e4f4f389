/*
 * Holds an address and contact details as an embedded BSON document built on Lift's Mongo record
 * library. Every field is a string field with a 256 maximum length and is marked optional, so a
 * record may carry any subset of them.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field._

/**
 * The private constructor means new instances come from the companion's createRecord rather than
 * from new.
 */
class ContractBuyingOptionAddress private () extends BsonRecord[ContractBuyingOptionAddress] {

  def meta = ContractBuyingOptionAddress

  // Address
  object address extends StringField(this, 256) {
    /**
     * Marks the field optional so a stored document may omit it; every field below repeats this
     * override.
     */
    override def optional_? = true
  }

  object address_number extends StringField(this, 256) {
    override def optional_? = true
  }

  object additional_address_info extends StringField(this, 256) {
    override def optional_? = true
  }

  object neighborhood extends StringField(this, 256) {
    override def optional_? = true
  }

  object city extends StringField(this, 256) {
    override def optional_? = true
  }

  object state extends StringField(this, 256) {
    override def optional_? = true
  }

  object country extends StringField(this, 256) {
    override def optional_? = true
  }

  object zip_code extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Phone numbers are one string, not a list, so several numbers would share a single 256-length
   * value.
   */
  object phone_numbers extends StringField(this, 256) {
    override def optional_? = true
  }

  object mobile_phone_numbers extends StringField(this, 256) {
    override def optional_? = true
  }

  object website_url extends StringField(this, 256) {
    override def optional_? = true
  }
}

/**
 * The companion is both the meta object returned by meta and a record instance of the same class.
 */
object ContractBuyingOptionAddress extends ContractBuyingOptionAddress with BsonMetaRecord[ContractBuyingOptionAddress]
