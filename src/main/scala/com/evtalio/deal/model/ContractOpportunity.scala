/*
 * Defines a BSON-embeddable record with one optional name field; the companion object is its meta
 * record, which creates and serializes instances.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record.{BsonMetaRecord, BsonRecord}
import net.liftweb.record.field._

class ContractOpportunity private () extends BsonRecord[ContractOpportunity] {
  def meta = ContractOpportunity

  /**
   * Limited to 256 characters and optional, so a record may have no name set.
   */
  object name extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Nome"
  }
}

object ContractOpportunity extends ContractOpportunity with BsonMetaRecord[ContractOpportunity]
