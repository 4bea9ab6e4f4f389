/*
 * Defines the Mongo-stored attribute record, with its embedded options, and its meta object. Each
 * record carries an attribute_id separate from its primary key, and AttributeMetaRecord names that
 * field as the logical id. History copies go to AttributeHistory.
 */
package com.evtalio.deal.model

import net.liftweb.json.JsonDSL._
import net.liftweb.common.Full

import org.bson.types.ObjectId
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._

class Attribute extends MongoRecord[Attribute] with ObjectIdPk[Attribute] with AuditRecord[Attribute] {
  def meta = Attribute

  /**
   * Defaults to a fresh ObjectId for each new record, is required, and is hidden from display.
   */
  object attribute_id extends ObjectIdField(this) {
    override def defaultValue = ObjectId.get
    override def name = "attribute_id"
    override def optional_? = false
    override def shouldDisplay_? = false
  }

  object name extends StringField(this, 100)
  object visible extends BooleanField(this)
  object navigable extends BooleanField(this)
  object deal_type extends TagsField(this)
  object categories extends TagsField(this)
  object position extends IntField(this)
  object limit extends IntField(this)
  object options extends BsonRecordListField(this, AttributeOption)
}

object Attribute extends Attribute with AttributeMetaRecord {
  override def collectionName = "attributes"
  override def history = Full(AttributeHistory)
  override def ensureIndexes {
    // Unique index, so no two stored documents may share an option slug.
    ensureIndex("options.slug" -> 1, true)
  }
}
