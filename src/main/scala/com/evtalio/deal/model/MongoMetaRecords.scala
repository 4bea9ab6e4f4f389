/*
 * Mixing in either trait routes a record type's meta object to the publishing or the account
 * database identifier.
 */
package com.evtalio.deal.model

import com.evtalio.deal.config._

import net.liftweb.mongodb.MongoIdentifier
import net.liftweb.mongodb.record.{MongoMetaRecord, MongoRecord}

trait MongoPublishingMetaRecord[BaseRecord <: MongoRecord[BaseRecord]] extends MongoMetaRecord[BaseRecord] {
  // Self-type: the meta object must itself be a BaseRecord.
  self: BaseRecord =>

  override def mongoIdentifier: MongoIdentifier = MongoPublishingIdentifier
}

trait MongoAccountMetaRecord[BaseRecord <: MongoRecord[BaseRecord]] extends MongoMetaRecord[BaseRecord] {
  self: BaseRecord =>

  override def mongoIdentifier: MongoIdentifier = MongoAccountIdentifier
}
