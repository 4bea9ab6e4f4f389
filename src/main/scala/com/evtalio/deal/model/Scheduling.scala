/*
 * Maps one MongoDB document per scheduling entry, holding a date, two page strings and lists of
 * position, contact and deal strings. The companion meta object names the collection and sets
 * audit history to Empty.
 */
package com.evtalio.deal.model

import com.evtalio.deal.lib.record.field.PUDateField

import net.liftweb.common.Empty
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field.MongoListField
import net.liftweb.mongodb.record.field.ObjectIdPk
import net.liftweb.record.field.StringField

class Scheduling extends MongoRecord[Scheduling]
  with ObjectIdPk[Scheduling] with AuditRecord[Scheduling] {
  def meta = Scheduling

  object date extends PUDateField(this)

  object page extends StringField(this, 256, "")

  object page_date_id extends StringField(this, 256, "")

  /**
   * The three position lists override optional_? to true, so Lift record treats them as not
   * required.
   */
  object positions extends MongoListField[Scheduling, String](this) {
    override def optional_? = true
  }

  object positions_email extends MongoListField[Scheduling, String](this) {
    override def optional_? = true
  }

  object positions_mobile extends MongoListField[Scheduling, String](this) {
    override def optional_? = true
  }

  /**
   * Unlike the lists above, deals keeps the default optional_? setting.
   */
  object deals extends MongoListField[Scheduling, String](this)
}

object Scheduling extends Scheduling with SchedulingMetaRecord {
  /**
   * Fixes the collection name rather than deriving one from the class name.
   */
  override def collectionName = "schedulings_latest"
  override def history = Empty
}
