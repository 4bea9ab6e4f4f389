/*
 * An embedded BSON record holding a start and end date, set from two strings and checked for
 * whether a date falls between them.
 */
package com.evtalio.deal.model

import org.joda.time.DateMidnight

import net.liftweb._

import mongodb.record._

import com.evtalio.deal.lib.record.field._

class DateRange private () extends BsonRecord[DateRange] {
  def meta = DateRange

  object start extends PUDateField(this, false, "Data de início do intervalo")
  object end extends PUDateField(this, false, "Data de término do intervalo")

  /**
   * Returns this record itself, so a call can be chained.
   */
  def set(start: String, end: String): DateRange = {
    this.start.setFromString(start)
    this.end.setFromString(end)

    this
  }

  /**
   * Both bounds are inclusive, compared as millisecond instants: a date equal to the end counts as
   * contained.
   */
  def contains(date: DateMidnight) = {
    date.getMillis >= this.start.toDateMidnight.getMillis &&
    date.getMillis <= this.end.toDateMidnight.getMillis
  }
}

object DateRange extends DateRange with DateRangeMetaRecord
