/*
 * Defines a Lift MongoRecord for partner entries, stored in the "special_partners_latest"
 * collection with SpecialPartnerHistory named as its history. The companion object is the meta
 * record that queries and saves instances.
 */
package com.evtalio.deal.model

import net.liftweb.record.field.StringField
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field.{ObjectIdField, ObjectIdPk}
import org.bson.types.ObjectId
import net.liftweb.common.Full

object SpecialPartner extends SpecialPartner with SpecialPartnerMetaRecord {
  override def collectionName = "special_partners_latest"
  override def history = Full(SpecialPartnerHistory)
}

class SpecialPartner extends MongoRecord[SpecialPartner] with ObjectIdPk[SpecialPartner] with AuditRecord[SpecialPartner] {
  def meta = SpecialPartner
  
  object partner_id extends ObjectIdField[SpecialPartner](this){
    /**
     * ObjectId.get creates a new id on each call, so a record gets its own partner_id unless one
     * is set.
     */
    override def defaultValue = ObjectId.get
    override def name = "partner_id"
    override def displayName = "PartnerID"
    override def optional_? = false
    override def shouldDisplay_? = false
  }
  
  /**
   * Unlike the other string fields, name is marked optional; each field's second argument is its
   * maximum length.
   */
  object name extends StringField(this, 256){
    override def optional_? = true
  }
  
  object slug extends StringField(this, 256)
  
  object promocode extends StringField(this, 50)
  
  object redirect extends StringField(this, 256)
}
