/*
 * Describes a fee as an embedded BSON document with a required name, AdditionalFee type, value and
 * commission.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field._
import com.evtalio.phoenix.lib.enums
import enums.AdditionalFee

/**
 * The constructor is private, so new fees are created through the Fee meta object, for example
 * with createRecord.
 */
class Fee private() extends BsonRecord[Fee] {
  def meta = Fee

  object name extends StringField(this, 256) {
    override def displayName = "Nome da taxa"
    override def optional_? = false
  }
  /**
   * Stores the enumeration value by its name rather than its numeric id.
   */
  object feeType extends EnumNameField(this, AdditionalFee) {
    override def displayName = "Tipo da taxa"
    override def optional_? = false
  }
  object value extends DoubleField(this) {
    override def displayName = "Valor da taxa"
    override def optional_? = false
  }
  object commission extends DoubleField(this) {
    override def displayName = "Comissão"
    override def optional_? = false
  }
}
object Fee extends Fee with BsonMetaRecord[Fee]
