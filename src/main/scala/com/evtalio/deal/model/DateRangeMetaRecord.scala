/*
 * Combines DateRange with Lift's BsonMetaRecord, for converting DateRange records to and from
 * BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait DateRangeMetaRecord
  extends DateRange with BsonMetaRecord[DateRange]
