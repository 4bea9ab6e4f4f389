/*
 * Models a compact deal listing that shares the DealView parent with MainDeal and passes up the
 * same eleven fields, so it gets the same URLs, image lookup and type checks. Compared with
 * MainDeal it leaves out contract data, unit counts, the sold-out flag and several booking and
 * coupon flags, among others, and keeps the rest as public vals.
 */
package com.evtalio.rest.model

import java.util.Date

import com.evtalio.deal.model.ReplaceRule

/**
 * Unlike MainDeal, partner is a plain DealPartner rather than an Option, so it is handed to
 * DealView directly with no unwrapping step.
 */
class TinyDeal(val deal_id: String,
               val deal_type: String,
               val page_id: String,
               val title: String,
               val short_title: String,
               val ultra_brief_description: String,
               val formatted_url: String,
               val legacy_formatted_url: Option[String],
               val canonical_url: String,
               val unified_discount_id: Option[Long],
               val expiration_date: Date,
               val partner: DealPartner,
               val tags: List[String],
               val full_price: Option[Double],
               val regular_sale_price: Option[Double],
               val sale_price: Option[Double],
               val percentage_saved: Option[String],
               val images: List[DealImage],
               val buying_options: List[BuyingOption],
               val locations: Option[List[DealPartner]],
               val marketing_campaign: Option[String],
               val shipping_address_required: Boolean,
               val cpf_required: Boolean,
               val show_cart_confirmation: Boolean,
               val one_year_promotion: Boolean,
               val deal_format: Option[String],
               val booking_required: Boolean,
               val mobile_recharge: Boolean,
               val webview_cart: Boolean,
               val automatic_promocode_message: Option[String],
               val deal_disclosure: Option[String],
               val replace_rules: Option[List[ReplaceRule]],
               val symbolic_deal: Boolean,
               val attributes: List[String])
  extends DealView(deal_id, deal_type, page_id, title, short_title, formatted_url, legacy_formatted_url, partner, tags, images, buying_options) {

}
