/*
 * Embedded BSON record holding a start and end time, filled from strings and exported as a
 * string-based case class.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record.BsonRecord
import com.evtalio.deal.lib.record.field._

class TimeRange private() extends BsonRecord[TimeRange] {
  def meta = TimeRange

  object start extends PUTimeField(this, false, "Hora de início do intervalo")
  object end extends PUTimeField(this, false, "Hora de término do intervalo")

  /**
   * Each string is converted with PUTimeField.toValueType; returns this so calls can chain.
   */
  def set(start: String, end: String): this.type = {
    this.start.set(PUTimeField.toValueType(start))
    this.end.set(PUTimeField.toValueType(end))
    this
  }

  /**
   * Mirrors set, turning each stored value back into a string.
   */
  def toCaseClass: TimeRangeCC = TimeRangeCC(PUTimeField.toString(start.value), PUTimeField.toString(end.value))

  override def toString = "{start=%s, end=%s}".format(start.toString, end.toString)
}

/**
 * The companion is the meta record that meta returns.
 */
object TimeRange extends TimeRange with TimeRangeMetaRecord
