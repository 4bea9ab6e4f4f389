/*
 * Combines OperatingData with Lift's BsonMetaRecord, for converting OperatingData records to and
 * from BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait OperatingDataMetaRecord
  extends OperatingData with BsonMetaRecord[OperatingData]
