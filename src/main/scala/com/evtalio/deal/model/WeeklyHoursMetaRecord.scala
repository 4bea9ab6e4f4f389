/*
 * Combines WeeklyHours with Lift's BsonMetaRecord, for converting WeeklyHours records to and from
 * BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait WeeklyHoursMetaRecord
  extends WeeklyHours with BsonMetaRecord[WeeklyHours]
