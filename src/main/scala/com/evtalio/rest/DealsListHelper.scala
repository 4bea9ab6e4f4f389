/*
 * Lists deals for a filter by first getting an ordered list of deal id strings from the
 * implementer's listDealIds and caching it under a key built from the filter fields. Callers then
 * page through those ids, load the matching Deal records from MongoDB (keeping only deals with an
 * active buying option) and put them back in id order. Single deals and planned schedule positions
 * are read through the same cache for ten minutes. If fetching ids throws and ifFail is set, the
 * fallback helper's listDealIds is used without caching; otherwise the error is logged and the
 * list is empty.
 */
package com.evtalio.rest

import org.bson.types.ObjectId

import com.evtalio.deal.config.RedisCacheable
import com.evtalio.deal.lib.helpers.{PUDateHelpers, PUDateImplicits}
import com.evtalio.deal.model._
import com.evtalio.rest.extractor.ObjectIdParam
import com.evtalio.rest.model.{Channel, SchedulePosition}
import com.evtalio.mongodb._
import com.evtalio.mongodb.MongoQuery._
import com.evtalio.util.Loggable

trait DealsListHelper extends RedisCacheable with PUDateImplicits with PUDateHelpers with Loggable with FillAutomaticPromocode {

  /**
   * Part of every id-list cache key, so helpers with different ids never share cached id lists.
   */
  def id: String
  /**
   * Lifetime handed to the cache for id lists only; single deals and schedule positions always use
   * TEN_MINUTES.
   */
  def cache_ttl: Option[Int]

  def listDealIds(filter: DealsListFilter): List[String]
  def ifFail: Option[DealsListHelper]

  /**
    * Lista promoções a partir de filtros.
    */
  def listDeals(filter: DealsListFilter, filterNot: List[String], offset: Option[Int], limit: Option[Int]): DealsList =
    // Fixed projection for list pages; unlike listDealsByIdWithoutCache it leaves out
    // cartConfirmationText and gift_allowed.
    listDealsWithFields(filter, filterNot, offset, limit, Seq(
      _.deal_id,
      _.contract_number,
      _.salesforce_contract_id,
      _.phoenix_type,
      _.phoenix_category,
      _.title,
      _.short_title,
      _.ultra_brief_description,
      _.coupon,
      _.buying_options,
      _.highlights,
      _.fine_print,
      _.validity_message,
      _.formatted_url,
      _.legacy_data,
      _.publishing_date,
      _.expiration_date,
      _.sold_out,
      _.available_units,
      _.partner_description,
      _.deal_account_image,
      _.account,
      _.address,
      _.branches,
      _.tags,
      _.tag_categories,
      _.tag_subcategories,
      _.tag_interests,
      _.tag_marketing,
      _.tag_regions,
      _.images,
      _.deal_city,
      _.canonical_url,
      _.shortened_url,
      _.marketing_campaign,
      _.shipping_address_required,
      _.cpf_required,
      _.showCartConfirmation,
      _.one_year_promotion,
      _.deal_format,
      _.booking_required,
      _.pre_booking_required,
      _.pre_booking_mandatory,
      _.coupon_printing_required,
      _.mobile_recharge,
      _.webview_cart,
      _.category,
      _.deal_disclosure,
      _.automatic_promocode,
      _.promocode,
      _.replace_rules,
      _.symbolic_deal,
      _.email_subject,
      _.monthly_installment,
      _.attributes
    ))

  /**
   * The key uses only pageId, startDate and channel, with a missing pageId or startDate written as
   * an empty string.
   */
  def fixedPositions(filter: DealsListFilter): Option[List[String]] = {
    get("planned:%s:%s:%s".format(
        filter.pageId.getOrElse(""),
        filter.startDate.map(_.toISOString).getOrElse(""),
        filter.channel
      ),
      TEN_MINUTES
    ){
      // Without a start date, the schedule is looked up for the current day in the
      // America/Sao_Paulo zone.
      val startDate = filter.startDate.getOrElse(today("America/Sao_Paulo"))
      Some(SchedulePosition.list(filter.pageId.getOrElse(""), startDate, filter.channel).map(_.deal_id).toList)
    }
  }

  def findDealById(dealId: String): Option[Deal] = {
    get("deal:id:%s".format(dealId), TEN_MINUTES) {
      listDealsByIdWithoutCache(dealId).headOption
    }
  }

  protected def listDealsByIdWithoutCache(dealId: String*): List[Deal] = {
    // Ids that ObjectIdParam does not match are dropped silently, so a malformed id gives no deal
    // and no error.
    val oids = dealId.toList.collect { case ObjectIdParam(d) => d }

    mongoRecordToQuery(Deal)
      .where(_.deal_id in oids)
      .select(
        _.deal_id,
        _.contract_number,
        _.salesforce_contract_id,
        _.phoenix_type,
        _.phoenix_category,
        _.title,
        _.short_title,
        _.ultra_brief_description,
        _.coupon,
        _.buying_options,
        _.highlights,
        _.fine_print,
        _.validity_message,
        _.formatted_url,
        _.legacy_data,
        _.publishing_date,
        _.expiration_date,
        _.sold_out,
        _.available_units,
        _.partner_description,
        _.deal_account_image,
        _.account,
        _.address,
        _.branches,
        _.tags,
        _.tag_categories,
        _.tag_subcategories,
        _.tag_interests,
        _.tag_marketing,
        _.tag_regions,
        _.images,
        _.deal_city,
        _.canonical_url,
        _.shortened_url,
        _.marketing_campaign,
        _.shipping_address_required,
        _.cpf_required,
        _.showCartConfirmation,
        _.cartConfirmationText,
        _.one_year_promotion,
        _.deal_format,
        _.booking_required,
        _.pre_booking_required,
        _.pre_booking_mandatory,
        _.coupon_printing_required,
        _.mobile_recharge,
        _.webview_cart,
        _.category,
        _.deal_disclosure,
        _.automatic_promocode,
        _.promocode,
        _.replace_rules,
        _.symbolic_deal,
        _.email_subject,
        _.gift_allowed,
        _.monthly_installment,
        _.attributes
      )
    .fetch()
  }

  /**
   * An empty fl loads whole documents; otherwise only the listed fields are selected.
   */
  protected def listDealsWithFields(filter: DealsListFilter, filterNot: List[String], offset: Option[Int], limit: Option[Int], fl: Seq[Deal => SelectField[_,Deal]]): DealsList = {
    // Calcula quantas promoções não serão exibidas por estarem fora da operação
    val sobra = 10

    // Defaults are offset 0 and limit 50.
    val offsetInt = offset.getOrElse(0)
    val limitInt = limit.getOrElse(50)
    // Ids are read past the limit so that deals filtered out as inactive can still be replaced.
    val limitCall = limitInt + sobra

    val dealIds = listAllIds(filter)
      .filterNot(filterNot contains _)
      .slice(offsetInt, offsetInt + limitCall)

    val query = if(fl.isEmpty)
        mongoRecordToQuery(Deal)
          .where(_.deal_id in dealIds.map{d => new ObjectId(d)})
          .and(_.buying_options.subfield(_.active) eqs true)
      else
        mongoRecordToQuery(Deal)
          .where(_.deal_id in dealIds.map{d => new ObjectId(d)})
          .and(_.buying_options.subfield(_.active) eqs true)
          .select(fl: _*)

    val dealsByQuery = query.fetch()

    val deals = sorted(dealsByQuery, dealIds)

    // Recalcula a quantidade de itens não exibidos
    val inactiveDealsCount = limitCall - deals.length

    // Runs on every fetched deal, including those past limitInt that the slice below drops.
    fillPromocode(deals)

    new DealsList(deals.slice(0, limitInt), offsetInt - inactiveDealsCount + limitInt, hasMore = deals.length > limitInt)
  }

  /**
   * Returns deals in the order of ids; an id with no fetched deal is skipped and a repeated id
   * repeats its deal.
   */
  protected def sorted(deals: List[Deal], ids: List[String]): List[Deal] = ids.map(dealId => deals.find(_.deal_id.value.toString == dealId)).flatten

  protected def listAllIds(filter: DealsListFilter): List[String]	= {
    // Only mobile and email get their own key part; every other channel shares the empty one.
    val channelKey = if (Channel.isMobileChannel(filter.channel)) {
      "mobile"
    } else if (Channel.EMAIL == filter.channel) {
      "email"
    } else {
      ""
    }

    // List filters are sorted before joining, so the same values in any order map to one key.
    val key = mkKey("deal:ids",
      id,
      filter.pageId.getOrElse(""),
      filter.dealType.map(dealType => dealType.toString).getOrElse(""),
      filter.startDate.map(_.toISOString).getOrElse(""),
      filter.endDate.map(_.toISOString).getOrElse(""),
      filter.partner.getOrElse(""),
      filter.categories.sorted.mkString(":"),
      filter.subcategories.sorted.mkString(":"),
      filter.interests.sorted.mkString(":"),
      filter.marketing.sorted.mkString(":"),
      filter.regions.sorted.mkString(":"),
      filter.startTime.getOrElse(""),
      filter.endTime.getOrElse(""),
      filter.immediateUse.map(_.toString).getOrElse(""),
      channelKey,
      filter.userId.getOrElse(""),
      filter.hideAdult.map(_.toString).getOrElse("")
    )

    try {
      get(key, cache_ttl) {
        listDealIds(filter) match {
          // A non-empty list is wrapped in Some; an empty one becomes None, which getOrElse turns
          // into Nil.
          case deals @ head :: tail => Some(deals)
          case Nil => None
        }
      }.getOrElse(Nil)
    } catch {
      // Whether to fall back depends only on ifFail being set, not on the kind of exception; the
      // fallback call is uncached, and anything it throws propagates.
      case exception: Exception if(hasFallback(exception)) => {
        logger.error("Error listing deal_ids: %s. Listing deals from %s".format(exception.getMessage, ifFail.get.id))
        ifFail.get.listDealIds(filter)
      }
      case exception: Exception => {
        logger.error("Error listing deal_ids: %s".format(exception.getMessage))
        Nil
      }
    }
  }

  protected def paginateIds(filter: DealsListFilter, filterNot: List[String], offset: Int, limit: Int): (List[String], Int) = {
    // Returns the page and how many ids remain after it. For example, 30 ids with offset 20 and
    // limit 20 give 10 ids and -10.
    val allIds = listAllIds(filter).filterNot(filterNot contains _)

    (allIds.slice(offset, offset + limit), allIds.length - (offset + limit))
  }

  /**
   * Counts the cached ids only, ignoring filterNot and whether each deal is active.
   */
  def count(filter: DealsListFilter): Int = listAllIds(filter).size

  private def hasFallback(e: Exception) = !ifFail.isEmpty
}
