/*
 * Stores one promotional highlight as an embedded BSON record: a link, five image variants, an
 * active flag and a nested banner config. toCaseClass turns it into an immutable HighlightCC,
 * giving each span image the width and height of the matching banner layout.
 */
package com.evtalio.deal.model

import com.evtalio.util.Loggable
import net.liftweb.mongodb.record.{BsonMetaRecord, BsonRecord}
import net.liftweb.mongodb.record.field.{BsonRecordField}
import net.liftweb.record.field.{StringField, BooleanField}

class Highlight private () extends BsonRecord[Highlight] with Loggable {
  def meta = Highlight

  object link extends StringField(this, 256)

  object image_span_12 extends MktImageField(this)

  object image_span_6 extends MktImageField(this)

  object image_span_4 extends MktImageField(this)

  object image_span_3 extends MktImageField(this)

  object image_mobile extends MktImageField(this)

  /**
   * Defaults to true, so a new highlight is active unless it is switched off.
   */
  object active extends BooleanField(this) {
    override def defaultValue = true
  }

  object config extends BsonRecordField(this, BannerConfig)

  /**
   * The mobile image is passed as its raw Box without sizing, and config is converted by its own
   * toCaseClass.
   */
  def toCaseClass: HighlightCC = HighlightCC(
    link.value,
    image_span_12.toProxyImage(OneBanner.width, OneBanner.height),
    image_span_6.toProxyImage(TwoBanners.width, TwoBanners.height),
    image_span_4.toProxyImage(ThreeBanners.width, ThreeBanners.height),
    image_span_3.toProxyImage(FourBanners.width, FourBanners.height),
    image_mobile.valueBox,
    active.value,
    config.value.toCaseClass
  )
}

/**
 * Companion meta record that `meta` returns, which BsonRecord needs to handle this record.
 */
object Highlight extends Highlight with BsonMetaRecord[Highlight]
