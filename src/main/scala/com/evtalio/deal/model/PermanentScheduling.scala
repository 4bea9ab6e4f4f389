/*
 * Keeps one Mongo document per page, listing the ids of the deals scheduled permanently on that
 * page.
 */
package com.evtalio.deal.model

import net.liftweb._
import common._
import json._
import JsonDSL._
import mongodb.record._
import field._
import record.field._

object PermanentScheduling extends PermanentScheduling with PermanentSchedulingMetaRecord {
  override def collectionName = "permanent_scheduling"
  override def history = Empty
  override def ensureIndexes = {
    // The second argument makes the index on page unique, which keeps each page to one document
    // and makes repeated inserts for a page fail with a duplicate-key error.
    ensureIndex(("page" -> 1), true)
  }
}

class PermanentScheduling extends MongoRecord[PermanentScheduling] with ObjectIdPk[PermanentScheduling] with AuditRecord[PermanentScheduling] {
  def meta = PermanentScheduling

  object page extends StringField(this, 256, "")
  object deals extends MongoListField[PermanentScheduling, String](this)
}
