/*
 * Holds one buying option of a contract as a record that can be embedded in a BSON document. It
 * has text fields for wording, scheduling, prices and units, a nested address record, and an
 * active flag that starts as true. Prices are stored as strings and turned into Box[Double] only
 * when asked, and empty text gives Empty.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._
import net.liftweb.common.Box
import net.liftweb.common.Empty
import net.liftweb.common.Full
import net.liftweb.util.Helpers.tryo

/**
 * The constructor is private, so records are made through the companion meta object, e.g.
 * ContractBuyingOption.createRecord.
 */
class ContractBuyingOption private () extends BsonRecord[ContractBuyingOption] {
  /**
   * meta links each instance to the companion object, which supplies record creation and BSON
   * conversion.
   */
  def meta = ContractBuyingOption

  /**
   * optional_? lets a document leave this value out; every field below except active repeats that.
   */
  object salesforce_id extends StringField(this, 256) {
    override def optional_? = true
  }
  object name extends StringField(this, 256) {
    override def optional_? = true
  }
  object title extends StringField(this, 256) {
    override def optional_? = true
  }
  object description extends StringField(this, 256) {
    override def optional_? = true
  }
  object schedule extends StringField(this, 256) {
    override def optional_? = true
  }
  object expiration extends StringField(this, 256) {
    override def optional_? = true
  }
  object restricted_dates extends StringField(this, 256) {
    override def optional_? = true
  }
  /**
   * The address is stored as a nested ContractBuyingOptionAddress sub-document, not as a string.
   */
  object address extends BsonRecordField(this, ContractBuyingOptionAddress) {
    override def optional_? = true
  }
  object full_price extends StringField(this, 256) {
    override def optional_? = true
    /**
     * For example, "19.99" gives Full(19.99) and "" gives Empty. Text such as "abc" gives a
     * Failure from tryo instead of throwing.
     */
    def toDouble: Box[Double] =
      if (this.get.isEmpty) Empty
      else tryo(this.get.toDouble)
  }
  object sale_price extends StringField(this, 256) {
    override def optional_? = true
    def toDouble: Box[Double] =
      if (this.get.isEmpty) Empty
      else tryo(this.get.toDouble)
  }
  object percentage_discount extends StringField(this, 256) {
    override def optional_? = true
    def toDouble: Box[Double] =
      if (this.get.isEmpty) Empty
      else Full(this.get.toDouble)
  }
  object contracting_party_fee extends StringField(this, 256) {
    override def optional_? = true
    def toDouble: Box[Double] =
      if (this.get.isEmpty) Empty
      else Full(this.get.toDouble)
  }
  object available_units extends StringField(this, 256) {
    override def optional_? = true
  }
  /**
   * Starts as true unless set otherwise.
   */
  object active extends BooleanField(this, true)
}

/**
 * The companion extends the class itself, so it can call the private constructor and serve as the
 * meta object.
 */
object ContractBuyingOption extends ContractBuyingOption with BsonMetaRecord[ContractBuyingOption]
