/*
 * Stores a week of vacancy time ranges as an embedded Lift Mongo BSON record, with one optional
 * list per weekday, and converts it to a plain case class.
 */
package com.evtalio.deal.model

import net.liftweb._
import mongodb.record._
import mongodb.record.field._

/**
 * The constructor is private, so records are obtained through the companion meta object.
 */
class WeeklyVacancy private () extends BsonRecord[WeeklyVacancy] { 
	def meta = WeeklyVacancy

	// Sunday
	object sun extends BsonRecordListField(this, VacancyTimeRange) { override def optional_? = true } 

	// Monday
	object mon extends BsonRecordListField(this, VacancyTimeRange) { override def optional_? = true } 

	// Tuesday
	object tue extends BsonRecordListField(this, VacancyTimeRange) { override def optional_? = true } 

	// Wednesday
	object wed extends BsonRecordListField(this, VacancyTimeRange) { override def optional_? = true } 

	// Thursday
	object thu extends BsonRecordListField(this, VacancyTimeRange) { override def optional_? = true } 

	// Friday
	object fri extends BsonRecordListField(this, VacancyTimeRange) { override def optional_? = true } 

	// Saturday
   	object sat extends BsonRecordListField(this, VacancyTimeRange) { override def optional_? = true } 

   	/**
   	 * Arguments are positional, Sunday first to Saturday last, so reordering them would shift
   	 * days; an absent or empty day maps to an empty list.
   	 */
   	def toCaseClass = WeeklyVacancyCC(
   		sun.value.map(_.toCaseClass),
   		mon.value.map(_.toCaseClass),
   		tue.value.map(_.toCaseClass),
   		wed.value.map(_.toCaseClass),
   		thu.value.map(_.toCaseClass),
   		fri.value.map(_.toCaseClass),
   		sat.value.map(_.toCaseClass)
   	)
}

/**
 * Lift's record pattern: the companion is both a record instance and the meta.
 */
object WeeklyVacancy extends WeeklyVacancy with WeeklyVacancyMetaRecord
