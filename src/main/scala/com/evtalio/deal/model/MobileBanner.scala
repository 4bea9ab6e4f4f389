/*
 * Embedded Mongo record for a mobile banner, with its companion meta object and a conversion to
 * the flat MobileBannerCC, where the optional strings travel as Boxes.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field._
import net.liftweb.common._

class MobileBanner private () extends BsonRecord[MobileBanner] {
    def meta = MobileBanner

    object pages extends TagsField(this)
    object mobile_image extends MktImageField(this)
    object `type` extends OptionalEnumField(this, MobileBannerType)
    object deal_id extends StringField(this, 24) {
        /**
         * Being optional lets a banner have no deal; toCaseClass then passes an empty Box from
         * valueBox.
         */
        override def optional_? = true
    }
    object link extends StringField(this, 256) {
        override def optional_? = true
    }
    object tag_marketing extends StringField(this, 256) {
        override def optional_? = true
    }
    object active extends BooleanField(this) {
        /**
         * New banners start active unless set otherwise.
         */
        override def defaultValue = true
    }

    // A banner without a type is stored with type id -1
    def toCaseClass = new MobileBannerCC(
        pages.value,
        mobile_image.value,
        `type`.value map (_.id) getOrElse -1,
        deal_id.valueBox,
        link.valueBox,
        tag_marketing.valueBox,
        active.value)
}

/**
 * The companion is also the meta record that creates and reads these embedded documents.
 */
object MobileBanner extends MobileBanner with BsonMetaRecord[MobileBanner]
