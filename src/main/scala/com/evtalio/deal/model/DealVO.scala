/*
 * Deal records with their buying options, images, coupon settings, fees and legacy ids; most
 * fields are Options, so an absent value is None. dealHistory builds a new DealVO that keeps most
 * fields by reference, clears the live counts, and runs each buying option through
 * dealOptionHistory. Lift's Empty is turned into None by Box's implicit conversion to Option.
 */
package com.evtalio.deal.model

import java.util.Date
import org.joda.time.DateTime
import net.liftweb.common.Empty

/**
 * A plain class rather than a case class, so it has no generated copy or equals, and dealHistory
 * must list every constructor argument itself.
 */
class DealVO(
  val deal_id: String,
  val formatted_url: Option[String],
  val canonical_url: Option[String],
  val relative_canonical_url: Option[String],
  val title: String,
  val mobile_sms_title: String,
  val fine_print: Option[String],
  val available_units: Option[Int],
  val expiration_date: Option[Date],
  val sold_out: Option[Boolean],
  val sold_units: Option[Int],
  val remaining_units: Option[Int],
  val deal_city: Option[String],
  val additional_data: AdditionalDataVO,
  val cpf_required: Option[Boolean],
  val gift_allowed: Option[Boolean],
  val coupon: Option[CouponConfig],
  val highlights: Option[String],
  val images: List[ImageVO],
  val monthly_installment: Option[Int],
  val shipping_address_required: Option[Boolean],
  val buying_options: List[DealOptionVO],
  val legacy_data: Option[LegacyDataVO],
  val publishing_date: Option[Date],
  val phoenix_type: Option[String],
  val phoenix_category: Option[String],
  val one_year_promotion: Option[Boolean],
  val deal_format: Option[String],
  val partner_name: Option[String],
  val partner_id: Option[String],
  val show_cart_confirmation: Option[Boolean],
  val cart_confirmation_text: Option[String],
  val automatic_promocode: Option[String],
  val mobile_recharge: Option[Boolean],
  val mobile_recharge_operator: Option[String],
  val only_pagseguro: Option[Boolean],
  val symbolic_deal: Option[Boolean]
) {
  
  // Copy of the deal with stock, sales and purchase settings cleared
  def dealHistory() = {
    // Order is kept, and an empty option list stays empty.
    val buyingOptions = for (buyingOption <- buying_options) yield buyingOption.dealOptionHistory

    // Arguments are positional, so the order must match the constructor exactly. Swapping two
    // Option[Boolean] slots, such as cpf_required and gift_allowed, would still compile. The Empty
    // slots are available_units, sold_out, sold_units, remaining_units, cpf_required,
    // gift_allowed, monthly_installment and shipping_address_required.
    new DealVO(this.deal_id, this.formatted_url, this.canonical_url, this.relative_canonical_url, this.title, this.mobile_sms_title, this.fine_print, Empty, this.expiration_date,
      Empty, Empty, Empty, this.deal_city, this.additional_data, Empty, Empty, this.coupon, this.highlights, this.images, Empty,
      Empty, buyingOptions, this.legacy_data, this.publishing_date, this.phoenix_type, this.phoenix_category, this.one_year_promotion,
      this.deal_format, this.partner_name, this.partner_id, this.show_cart_confirmation, this.cart_confirmation_text, this.automatic_promocode,
      this.mobile_recharge, this.mobile_recharge_operator, this.only_pagseguro, this.symbolic_deal)
  }
}

case class AdditionalDataVO(
  formatted_url: Option[String]
)

case class CouponConfig(
  only_used_coupons: Option[Boolean],
  coupon_generation: Option[Boolean],
  coupon_validity_in_months: Option[Int],
  reminders_authorization: Option[Boolean],
  show_complete_code: Option[Boolean],
  coupon_limit_per_customer: Option[Int]
)

/**
 * qty is the only var; as a case class parameter it still counts in equals and hashCode.
 */
case class DealOptionVO(
  buying_option_id: String,
  title: Option[String],
  description: Option[String],
  available_units: Option[Int],
  sold_out: Option[Boolean],
  sold_units: Option[Int],
  sale_price: Double,
  full_price: Double,
  fees: Option[List[FeeVO]],
  shipping_fees: Option[List[String]],
  show_cents: Option[Boolean],
  percentage_saved: Option[Int],
  var qty: Option[Int] = Some(0),
  active: Boolean,
  price_split_id: Option[String],
  location_id: Option[String],
  start: Option[DateTime],
  end: Option[DateTime],
  coupon_limit_per_customer: Option[Int],
  cpf_required: Option[Boolean],
  monthly_installment: Option[Int]) {
  
  // Copy of the option with stock, sales, cents display and quantity cleared
  def dealOptionHistory() = {
    // Passing Empty for qty gives None, not the default Some(0). The fees and shipping_fees lists
    // are shared with the source option.
    new DealOptionVO(this.buying_option_id, this.title, this.description, Empty, Empty, Empty, this.sale_price, this.full_price, this.fees, this.shipping_fees,
      Empty, this.percentage_saved, Empty, this.active, this.price_split_id, this.location_id, this.start, this.end, this.coupon_limit_per_customer,
      this.cpf_required, this.monthly_installment)
  }
}

case class FeeVO(
  name: String,
  feeType: String,
  value: Double,
  commission: Double
)

case class ImageVO(
  image: Option[String],
  city: Option[String]
)

/**
 * Ids are Long, unlike the String deal_id and partner_id on DealVO.
 */
case class LegacyDataVO(
  unified_discount_id: Option[Long],
  url_formatted_name: Option[String],
  company_location_id: Option[Long]
)
