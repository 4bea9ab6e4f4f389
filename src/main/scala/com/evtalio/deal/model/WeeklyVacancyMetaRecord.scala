/*
 * Combines WeeklyVacancy with Lift's BsonMetaRecord, for converting WeeklyVacancy records to and
 * from BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait WeeklyVacancyMetaRecord
  extends WeeklyVacancy with BsonMetaRecord[WeeklyVacancy]
