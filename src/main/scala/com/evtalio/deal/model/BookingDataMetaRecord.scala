/*
 * Combines BookingData with Lift's BsonMetaRecord, for converting BookingData records to and from
 * BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait BookingDataMetaRecord
  extends BookingData with BsonMetaRecord[BookingData]
