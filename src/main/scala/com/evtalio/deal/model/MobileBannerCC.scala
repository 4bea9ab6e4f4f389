/*
 * Immutable record with seven fields, four required.
 */
package com.evtalio.deal.model

/**
 * Backticks let the reserved word type serve as a field name.
 */
case class MobileBannerCC(pages: List[String],
                          mobile_image: String,
                          `type`: Int,
                          deal_id: Option[String],
                          link: Option[String],
                          tag_marketing: Option[String],
                          active: Boolean)
