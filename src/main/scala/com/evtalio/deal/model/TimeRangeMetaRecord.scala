/*
 * Combines TimeRange with Lift's BsonMetaRecord, for converting TimeRange records to and from
 * BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait TimeRangeMetaRecord
  extends TimeRange with BsonMetaRecord[TimeRange]
