/*
 * Defines the record embedded in a parent document to hold a deal's briefing as a flat set of
 * optional free-text fields. Each field is a Lift StringField whose object name is its stored key,
 * and every field declares a maximum length. The companion object is the single meta record:
 * callers get an instance from it, set whichever fields apply, and the parent's persistence turns
 * the record into or out of BSON through it. Nothing here links fields to one another or checks
 * their content, so any combination of fields, including none at all, forms a valid briefing.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field.{StringField}

/**
 * Embedded record with no _id and no save of its own, so it is stored inside a parent document.
 * The private constructor leaves the companion's createRecord as the only way to get an instance.
 */
class ContractDealBriefing private () extends BsonRecord[ContractDealBriefing] {
  /**
   * Gives each instance the meta object that lists the fields and does the BSON conversion.
   */
  def meta = ContractDealBriefing

  /**
   * Each field's object name is the key it is read from and written under, so renaming one changes
   * the stored key. The second argument is the declared maximum length. Overriding optional_? lets
   * an empty box be set without being turned into a failure, so any field may be left out.
   */
  object deal_id extends StringField(this, 256) {
    /**
     * Even deal_id is optional, so nothing in this record guarantees that a briefing can be traced
     * back to a deal; code that needs the link has to check for its presence itself.
     */
    override def optional_? = true
  }

  /**
   * deal_type and deal_subtype are independent strings, and nothing checks that a subtype belongs
   * to the type stored beside it.
   */
  object deal_type extends StringField(this, 256) {
    override def optional_? = true
  }

  object deal_subtype extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * services, other_services and available_services are three separate keys, so a value written
   * under one is never read back through another.
   */
  object services extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Prices, percentages and fees are kept as free text like every other field here. Nothing in
   * this record parses or checks them as numbers, so "R$ 10" and "10.00" are both accepted.
   */
  object full_price extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Nothing derives one price field from another, so full_price "100", sale_price "60" and
   * percentage_discount "30" are stored just as given, even though they disagree.
   */
  object sale_price extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Because the discount is text, a query that sorts on it compares characters, which puts "10"
   * before "9".
   */
  object percentage_discount extends StringField(this, 256) {
    override def optional_? = true
  }

  object contracting_party_fee extends StringField(this, 256) {
    override def optional_? = true
  }

  object contractor_commission extends StringField(this, 256) {
    override def optional_? = true
  }

  object contractor_fee extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * shipping_address_fulfillment and pick_up_address are separate keys, and nothing stops both
   * from being set at once.
   */
  object shipping_address_fulfillment extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Declared with a maximum length of 20 rather than the usual 256.
   */
  object required_id extends StringField(this, 20) {
    override def optional_? = true
  }

  object description extends StringField(this, 256) {
    override def optional_? = true
  }

  object other_services extends StringField(this, 256) {
    override def optional_? = true
  }

  object detailed_values extends StringField(this, 256) {
    override def optional_? = true
  }

  object average_servicing_time extends StringField(this, 256) {
    override def optional_? = true
  }

  object included_products extends StringField(this, 256) {
    override def optional_? = true
  }

  object wheel_ring_sizes extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Limits such as this one are text, so "2", "two" and "2 per car" are all accepted, and
   * arithmetic on them needs parsing elsewhere.
   */
  object coupon_limit_per_vehicle extends StringField(this, 256) {
    override def optional_? = true
  }

  object not_valid_for extends StringField(this, 256) {
    override def optional_? = true
  }

  object product_examples extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * A yes-or-no answer is held as a string rather than a boolean, so "yes", "true" and "sim" are
   * different stored values that a reader must map to one meaning.
   */
  object shipping_included extends StringField(this, 256) {
    override def optional_? = true
  }

  object shipping_costs extends StringField(this, 256) {
    override def optional_? = true
  }

  object shipping_estimates extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_exchange_procedures extends StringField(this, 256) {
    override def optional_? = true
  }

  object shipping_options extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Only its length is declared; nothing here checks that the value is a URL.
   */
  object delivery_area_url extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Kept as text, a phone number keeps its leading zeros, spaces and punctuation exactly as
   * entered, with no format check.
   */
  object pax_service_phone_number extends StringField(this, 256) {
    override def optional_? = true
  }

  object syllabus extends StringField(this, 256) {
    override def optional_? = true
  }

  object period extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * other_periods is a separate key from period; setting one never clears or changes the other.
   */
  object other_periods extends StringField(this, 256) {
    override def optional_? = true
  }

  object levels extends StringField(this, 256) {
    override def optional_? = true
  }

  object certificate_issued extends StringField(this, 256) {
    override def optional_? = true
  }

  object registration_included extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * registration_fee is not tied to registration_included, so a fee can be stored while the
   * included flag says otherwise, or while it is empty.
   */
  object registration_fee extends StringField(this, 256) {
    override def optional_? = true
  }

  object teaching_material_included extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * The teaching material pair follows the same rule as the registration pair: the fee and the
   * included flag are set and stored independently.
   */
  object teaching_material_fee extends StringField(this, 256) {
    override def optional_? = true
  }

  object valid_for_students extends StringField(this, 256) {
    override def optional_? = true
  }

  object valid_for extends StringField(this, 256) {
    override def optional_? = true
  }

  object activities extends StringField(this, 256) {
    override def optional_? = true
  }

  object activities_schedule extends StringField(this, 256) {
    override def optional_? = true
  }

  object class_size extends StringField(this, 256) {
    override def optional_? = true
  }

  object make_up_classes_included extends StringField(this, 256) {
    override def optional_? = true
  }

  object credit_valid_for extends StringField(this, 256) {
    override def optional_? = true
  }

  object offer_not_valid extends StringField(this, 256) {
    override def optional_? = true
  }

  object same_item_per_deal_limit extends StringField(this, 256) {
    override def optional_? = true
  }

  object cumulative_deals extends StringField(this, 256) {
    override def optional_? = true
  }

  object warranty_info extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Stock is a plain string here; nothing in this record decrements it or stops it from holding a
   * negative or non-numeric value.
   */
  object available_stock extends StringField(this, 256) {
    override def optional_? = true
  }

  object pick_up_address extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * One string holds both bounds, so a reader that needs the minimum and the maximum separately
   * has to split and parse it.
   */
  object minimum_and_maximum_prices extends StringField(this, 256) {
    override def optional_? = true
  }

  object excluded_fees extends StringField(this, 256) {
    override def optional_? = true
  }

  object user_limit_per_deal extends StringField(this, 256) {
    override def optional_? = true
  }

  object duration extends StringField(this, 256) {
    override def optional_? = true
  }

  object cumulative_coupons extends StringField(this, 256) {
    override def optional_? = true
  }

  object visit_within_validity extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Dates are text, so string comparison orders them by characters rather than by time, and a
   * range query on this key can return the wrong set.
   */
  object valid_until extends StringField(this, 256) {
    override def optional_? = true
  }

  object cd_included extends StringField(this, 256) {
    override def optional_? = true
  }

  object picture_count_and_resolution extends StringField(this, 256) {
    override def optional_? = true
  }

  object cd_picture_selection extends StringField(this, 256) {
    override def optional_? = true
  }

  object include_printings extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * This key is distinct from picture_count_and_resolution; the two names differ only by "format",
   * and each is read and written on its own.
   */
  object picture_count_format_and_resolution extends StringField(this, 256) {
    override def optional_? = true
  }

  object enlarged_printings_selection extends StringField(this, 256) {
    override def optional_? = true
  }

  object cuisine_type extends StringField(this, 256) {
    override def optional_? = true
  }

  object courses_description extends StringField(this, 256) {
    override def optional_? = true
  }

  object party_size extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupons_limit_per_use extends StringField(this, 256) {
    override def optional_? = true
  }

  object consumption_options extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * delivery_area and delivery_area_url are separate keys with nothing linking them, so either may
   * be set without the other.
   */
  object delivery_area extends StringField(this, 256) {
    override def optional_? = true
  }

  object packaging_charges extends StringField(this, 256) {
    override def optional_? = true
  }

  object delivery_charges extends StringField(this, 256) {
    override def optional_? = true
  }

  object cover_charges extends StringField(this, 256) {
    override def optional_? = true
  }

  object gratuity_charges extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * gratuity_charges and gratuity_over_original_value are stored independently; nothing computes
   * one from the other or from the prices.
   */
  object gratuity_over_original_value extends StringField(this, 256) {
    override def optional_? = true
  }

  object users_per_coupon_limit extends StringField(this, 256) {
    override def optional_? = true
  }

  object others extends StringField(this, 256) {
    override def optional_? = true
  }

  object enrollment_charges extends StringField(this, 256) {
    override def optional_? = true
  }

  object individual_charges extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Like the price range, the group minimum and maximum share one string and have to be parsed out
   * by whoever reads them.
   */
  object min_and_max_limits_per_group extends StringField(this, 256) {
    override def optional_? = true
  }

  object required_personal_accessories extends StringField(this, 256) {
    override def optional_? = true
  }

  object physical_restrictions extends StringField(this, 256) {
    override def optional_? = true
  }

  object appointments_within_expiration_period extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * destination and destinations differ only by a trailing "s" and are distinct keys; merging or
   * renaming either one changes what existing documents return.
   */
  object destination extends StringField(this, 256) {
    override def optional_? = true
  }

  object available_services extends StringField(this, 256) {
    override def optional_? = true
  }

  object age_restrictions extends StringField(this, 256) {
    override def optional_? = true
  }

  object service_areas extends StringField(this, 256) {
    override def optional_? = true
  }

  object other_service_areas extends StringField(this, 256) {
    override def optional_? = true
  }

  object servicing_options extends StringField(this, 256) {
    override def optional_? = true
  }

  object service_prices extends StringField(this, 256) {
    override def optional_? = true
  }

  object multiple_services_per_appointment extends StringField(this, 256) {
    override def optional_? = true
  }

  object subcategory extends StringField(this, 256) {
    override def optional_? = true
  }

  object scheduling_restrictions extends StringField(this, 256) {
    override def optional_? = true
  }

  object customer_services_contacts extends StringField(this, 256) {
    override def optional_? = true
  }

  object rent_services_description extends StringField(this, 256) {
    override def optional_? = true
  }

  object tour_operator extends StringField(this, 256) {
    override def optional_? = true
  }

  object checkin_checkout_times extends StringField(this, 256) {
    override def optional_? = true
  }

  object early_checkin_late_checkout extends StringField(this, 256) {
    override def optional_? = true
  }

  object tour_services_description extends StringField(this, 256) {
    override def optional_? = true
  }

  object destination_type extends StringField(this, 256) {
    override def optional_? = true
  }

  object room_types extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * A count stored as text sorts by characters, so "10" nights comes before "9".
   */
  object number_of_nights extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * As with the other yes-or-no fields, the answer is text, and an unset value is not the same as
   * a stored "no".
   */
  object visa_required extends StringField(this, 256) {
    override def optional_? = true
  }

  object hotel_options extends StringField(this, 256) {
    override def optional_? = true
  }

  object embratur_classification extends StringField(this, 256) {
    override def optional_? = true
  }

  object insurance_information extends StringField(this, 256) {
    override def optional_? = true
  }

  object flying_options extends StringField(this, 256) {
    override def optional_? = true
  }

  object included_meals extends StringField(this, 256) {
    override def optional_? = true
  }

  object airline extends StringField(this, 256) {
    override def optional_? = true
  }

  object extra_guest extends StringField(this, 256) {
    override def optional_? = true
  }

  object immunization_required extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * This plural key is separate from destination above, and a reader that checks only one of them
   * misses data written under the other.
   */
  object destinations extends StringField(this, 256) {
    override def optional_? = true
  }

  object party_size_per_coupon extends StringField(this, 256) {
    override def optional_? = true
  }

  object available_rooms extends StringField(this, 256) {
    override def optional_? = true
  }

  object after_sales_service extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Declared with a maximum length of 3, the shortest in this record.
   */
  object partner_generated_codes extends StringField(this, 3) {
    override def optional_? = true
  }

  object travelling_class extends StringField(this, 256) {
    override def optional_? = true
  }

  object cancellation_policy extends StringField(this, 256) {
    override def optional_? = true
  }

  object luggage_policy extends StringField(this, 256) {
    override def optional_? = true
  }

  object gates_opening_time extends StringField(this, 256) {
    override def optional_? = true
  }

  object start_time extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * valid_dates and restricted_dates are independent strings; nothing checks that they do not
   * overlap or contradict each other.
   */
  object valid_dates extends StringField(this, 256) {
    override def optional_? = true
  }

  object restricted_dates extends StringField(this, 256) {
    override def optional_? = true
  }

  object ticket_valid_for extends StringField(this, 256) {
    override def optional_? = true
  }

  object age_rating extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * The key is this exact spelling; correcting it would read and write a different key.
   */
  object theater_main_atractions extends StringField(this, 256) {
    override def optional_? = true
  }

  object ticket_exchange_locations extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_exchange_conditions extends StringField(this, 256) {
    override def optional_? = true
  }

  object cast_details extends StringField(this, 256) {
    override def optional_? = true
  }

  object event_location_details extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * All batch numbers share a single string of at most the declared length, so a long list has to
   * fit in one value.
   */
  object tickets_batch_numbers extends StringField(this, 256) {
    override def optional_? = true
  }

  object ticket_prices extends StringField(this, 256) {
    override def optional_? = true
  }

  object parking_details extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * A new field goes inside the class as another object like this one, because the meta record
   * finds fields among the class's members and uses the object name as the stored key.
   */
  object half_price_tickets extends StringField(this, 256) {
    override def optional_? = true
  }

}

/**
 * The companion is both the meta record and a prototype instance used to find the fields. Data
 * must not be set on it, because it is shared rather than belonging to any one document.
 */
object ContractDealBriefing extends ContractDealBriefing with BsonMetaRecord[ContractDealBriefing]
