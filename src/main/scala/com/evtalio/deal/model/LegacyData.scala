/*
 * Describes an embedded BSON record of optional legacy identifiers and URLs; the companion object
 * is its meta record, so new instances come from it because the constructor is private.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._

class LegacyData private () extends BsonRecord[LegacyData] {
  def meta = LegacyData
  
  /* ID único legado */
  object unified_discount_id extends IntField(this) {
      /**
       * Marking the field optional lets a record leave it unset.
       */
      override def optional_? = true
      override def displayName = "Unified Discount ID"
  }
  
  /* URL OD Antigo */
  object url_formatted_name extends StringField(this, 256) {
      override def optional_? = true
          override def displayName = "URL no Legado"
  }
  
  object company_location_id extends IntField(this) {
      override def optional_? = true
      override def displayName = "Company Location ID"
  }
  
  /* URL das ofertas do legado */
  object legacy_deal_urls extends MongoListField[LegacyData, String](this) {
      override def optional_? = true
      override def displayName = "Legacy Deal URLs"
  }
}

object LegacyData extends LegacyData with BsonMetaRecord[LegacyData]
