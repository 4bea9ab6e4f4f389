/*
 * One embedded option of an Attribute, with name, slug, description and two images, stored inside
 * its parent's options list rather than in a collection of its own.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field._

class AttributeOption extends BsonRecord[AttributeOption] {
  def meta = AttributeOption

  object name extends StringField(this, 256)
  object slug extends StringField(this, 256)
  object description extends StringField(this, 1024)
  object image extends AttributeImageField(this)
  object image_svg extends AttributeImageField(this)
}

object AttributeOption extends AttributeOption with BsonMetaRecord[AttributeOption]
