/*
 * Defines an embedded Mongo BSON record for a place: optional string fields capped at 256
 * characters, plus a geographic point stored as a Rogue LatLong. The companion object serves as
 * the meta record that creates and serializes instances.
 */
package com.evtalio.deal.model

import net.liftweb._
import record.field.StringField
import mongodb.record._
import field.MongoCaseClassField
import net.liftweb.json.JsonDSL._
import com.foursquare.rogue.LatLong

/**
 * The private constructor means new instances come from the companion's createRecord.
 */
class Address private () extends BsonRecord[Address] {
	def meta = Address

	/**
	 * These are plain vars, not record fields, so they are not serialized with the record and
	 * start as None.
	 */
	var distance: Option[Long] = None
	var refDistance: Option[Long] = None

	object alternate_name extends StringField(this, 256) {
		/**
		 * Marking the field optional lets a record omit it; every string field here repeats this
		 * override.
		 */
		override def optional_? = true
	}
	object address extends StringField(this, 256) {
		override def optional_? = true
	}
	object address_number extends StringField(this, 256) {
		override def optional_? = true
	}
	object additional_address_info extends StringField(this, 256) {
		override def optional_? = true
	}
	object neighborhood extends StringField(this, 256) {
		override def optional_? = true
	}
	object city extends StringField(this, 256) {
		override def optional_? = true
	}
	object state extends StringField(this, 256) {
		override def optional_? = true
	}
	object country extends StringField(this, 256) {
		override def optional_? = true
	}
	object zip_code extends StringField(this, 256) {
		override def optional_? = true
	}
	object phone_numbers extends StringField(this, 256) {
		override def optional_? = true
	}
	object mobile_phone_numbers extends StringField(this, 256) {
		override def optional_? = true
	}
	object website_url extends StringField(this, 256) {
		override def optional_? = true
	}
	object foursquare_id extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Foursquare ID"
	}
    // Unlike the string fields, this one is not marked optional.
    object geo_location extends MongoCaseClassField[Address, LatLong](this)
}

object Address extends Address with BsonMetaRecord[Address]
