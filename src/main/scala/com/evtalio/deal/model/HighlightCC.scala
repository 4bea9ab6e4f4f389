/*
 * Immutable record pairing a required link string with five optional image strings, an active flag
 * and a nested BannerConfigCC.
 */
package com.evtalio.deal.model

case class HighlightCC(link: String,
                       image_span_12: Option[String],
                       image_span_6: Option[String],
                       image_span_4: Option[String],
                       image_span_3: Option[String],
                       image_mobile: Option[String],
                       active: Boolean,
                       config: BannerConfigCC)
