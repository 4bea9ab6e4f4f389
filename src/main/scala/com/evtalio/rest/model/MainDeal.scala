/*
 * Models a full deal record with contract data, texts, pricing, unit counts, flags and replace
 * rules. It extends DealView, so the derived URLs, image lookup and type checks come from the
 * parent and use the eleven fields passed up. Callers read the public vals declared here directly,
 * while DealView works from its own private copies of the same values.
 */
package com.evtalio.rest.model

import java.util.Date

import com.evtalio.deal.model.ReplaceRule

/**
 * Passes partner.get to DealView, so constructing with partner set to None throws
 * NoSuchElementException; callers must supply a partner even though the field is an Option.
 * Deal-level prices are optional, and percentage_saved is a String, unlike the Double figures on
 * each BuyingOption.
 */
class MainDeal (val deal_id: String,
                val contract_number: String,
                val contract_id: String,
                val deal_type: String,
                val deal_category: String,
                val page_id: String,
                val title: String,
                val short_title: String,
                val ultra_brief_description: String,
                val highlights: String,
                val fine_print: String,
                val validity_message: String,
                val formatted_url: String,
                val legacy_formatted_url: Option[String],
                val unified_discount_id: Option[Long],
                val sold_out: Boolean,
                val expiration_date: Date,
                val available_units: Int,
                val partner: Option[DealPartner],
                val tags: List[String],
                val images: List[DealImage],
                val buying_options: List[BuyingOption],
                val deal_city: String,
                val canonical_url: String,
                val shortened_url: Option[String],
                val full_price: Option[Double],
                val sale_price: Option[Double],
                val regular_sale_price: Option[Double],
                val percentage_saved: Option[String],
                val sold_units_by_contract: Option[Int],
                val remaining_units: Option[Int],
                val locations: Option[List[DealPartner]],
                val marketing_campaign: Option[String],
                val shipping_address_required: Boolean,
                val cpf_required: Boolean,
                val show_cart_confirmation: Boolean,
                val one_year_promotion: Boolean,
                val deal_format: Option[String],
                val booking_required: Boolean,
                val pre_booking_required: Boolean,
                val coupon_cancel_auto: Boolean,
                val coupon_print_required: Boolean,
                val mobile_recharge: Boolean,
                val webview_cart: Boolean,
                val automatic_promocode_message: Option[String],
                val deal_disclosure: Option[String],
                val pre_booking_mandatory: Boolean,
                val replace_rules: Option[List[ReplaceRule]],
                val symbolic_deal: Boolean,
                val email_subject: Option[String],
                val attributes: List[String])
  extends DealView(deal_id, deal_type, page_id, title, short_title, formatted_url, legacy_formatted_url, partner.get, tags, images, buying_options) {

}
