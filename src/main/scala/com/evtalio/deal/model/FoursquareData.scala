/*
 * An embedded BSON record holding two optional string fields of up to 256 characters, with the
 * companion object as its meta record.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field._

class FoursquareData private () extends BsonRecord[FoursquareData] {
  def meta = FoursquareData

  object special_id extends StringField(this, 256) {
    override def optional_? = true
  }

  object campaign_id extends StringField(this, 256) {
    override def optional_? = true
  }

}

/**
 * The constructor is private, so new instances come from this meta object.
 */
object FoursquareData extends FoursquareData with BsonMetaRecord[FoursquareData]
