/*
 * Defines an embedded BSON record that keeps one list of TimeRange subrecords per weekday. The
 * companion object is also the meta record that builds and reads instances, and it mixes in
 * WeeklyHoursMetaRecord.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._

/**
 * The constructor is private, so new instances come from the meta object, for example through
 * createRecord.
 */
class WeeklyHours private () extends BsonRecord[WeeklyHours] {
  def meta = WeeklyHours
  /**
   * Each day's list overrides optional_? to true, so a day may be left out instead of being
   * required.
   */
  object sun extends BsonRecordListField(this, TimeRange) { override def optional_? = true }
  object mon extends BsonRecordListField(this, TimeRange) { override def optional_? = true }
  object tue extends BsonRecordListField(this, TimeRange) { override def optional_? = true }
  object wed extends BsonRecordListField(this, TimeRange) { override def optional_? = true }
  object thu extends BsonRecordListField(this, TimeRange) { override def optional_? = true }
  object fri extends BsonRecordListField(this, TimeRange) { override def optional_? = true }
  object sat extends BsonRecordListField(this, TimeRange) { override def optional_? = true }
}

object WeeklyHours extends WeeklyHours with WeeklyHoursMetaRecord
