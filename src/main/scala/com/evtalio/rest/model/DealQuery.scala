/*
 * Builds MongoDB filters over deals and vacancy groups by chaining methods that each add one
 * condition to the inherited QueryBuilder state and return the same instance. Conditions combine
 * with AND, so each call narrows the match, and the query runs through get or fetch once the chain
 * is done.
 */
package com.evtalio.rest.model

import com.mongodb.{BasicDBObject, BasicDBList}
import com.evtalio.deal.model.{VacancyGroup, Deal}
import com.evtalio.deal.lib.helpers.PUDateHelpers
import org.bson.types.ObjectId

class DealQuery extends QueryBuilder[Deal](Deal) with PUDateHelpers {
  def public: DealQuery = and(_.public eqs true)

  def nonExpired: DealQuery = and(_.expiration_date gt now)

  /**
   * The ObjectId constructor throws IllegalArgumentException when deal_id is not a valid hex id,
   * so malformed input fails here instead of matching nothing.
   */
  def withDealId(deal_id: String): DealQuery = and(_.deal_id eqs new ObjectId(deal_id))

  def withTitle(title: String): DealQuery = and(_.title eqs title)

  def withContractNumber(contract_number: String): DealQuery = and(_.contract_number eqs contract_number)

  def withUnifiedDiscountId(unified_discount_id: Int): DealQuery =
    and(_.legacy_data.subfield(_.unified_discount_id) eqs unified_discount_id)

  def bookingRequired: DealQuery = and(_.booking_required eqs true)

  def optionId(buying_option_id: String): DealQuery = and(_.buying_options.subfield(_.buying_option_id) eqs buying_option_id)

  /**
   * Compares the given id with legacy_data's company_location_id field.
   */
  def companyId(companyId: Int): DealQuery = and(_.legacy_data.subfield(_.company_location_id) eqs companyId)

  def companyLocationId(companyLocationId: Int): DealQuery = and(_.buying_options.subfield(_.location_id) eqs companyLocationId)

  def optionTitle(title: String): DealQuery = and(_.buying_options.subfield(_.title) eqs title)

  def optionSalePrice(price: Double): DealQuery = and(_.buying_options.subfield(_.sale_price) eqs price)

  def optionLocationId(locationId: Int): DealQuery = and(_.buying_options.subfield(_.location_id) eqs locationId)

  /** Raw $in clause over the vacancy groups of the deal's buying options. */
  def vacancyGroupIn(groups: List[String]): DealQuery = {
    val list = new BasicDBList
    groups.foreach(g => list.add(g))
    val clause = new BasicDBObject("$in", list)
    // The result takes the form {"buying_options.vacancy_groups": {"$in": [g1, g2]}}, and an empty
    // groups list gives an empty $in, which matches no deal.
    raw(f => f.add("buying_options.vacancy_groups", clause))
  }
}

class VacancyGroupQuery extends QueryBuilder[VacancyGroup](VacancyGroup) {
  def active: VacancyGroupQuery = and(_.active eqs true)

  def companyId(companyId: Int): VacancyGroupQuery = and(_.company_id eqs companyId)

  def companyLocationId(companyLocationId: Int): VacancyGroupQuery = and(_.company_location_id eqs companyLocationId)
}

/**
 * This object is a single instance, so conditions added through it stay in its query for every
 * later use.
 */
object VacancyGroupQuery extends VacancyGroupQuery
