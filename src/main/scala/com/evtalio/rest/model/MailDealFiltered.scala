/*
 * Lists fields for one deal, with the discount id and all three URL forms optional.
 */
package com.evtalio.rest.model

case class MailDealFiltered(
  dealId: String,
  unifiedDiscountId: Option[Int],
  legacy_formatted_url: Option[String],
  formatted_url: Option[String],
  partner_formatted_url: Option[String],
  category: String
)
