package com.evtalio.rest.model

import com.evtalio.deal.model.{Deal, Page, PageTypeEnum}
import com.evtalio.mongodb.MongoQuery._
import com.evtalio.rest.{DealsListDelegate, DealsListFilter, DealsListFilterBuilder, SortedDeal}
import org.bson.types.ObjectId
import org.joda.time.DateMidnight

/**
 * Deals as the REST extractors, the renderer and the tracking look them up.
 */
trait Deals {
  /** Opens highlights and fine print written in the new format, which are rendered as they are. */
  val NEW_FORMAT_TAG = "<!--new-format-->"

  // An id that is no ObjectId names no deal.
  def findDealById(dealId: String): Option[Deal] =
    if (ObjectId.isValid(dealId)) Deal.findByDealId(dealId) else None

  def findDealByUrl(url: String): Option[Deal] = Deal.findByDealUrl(url)

  /** The ids of the page's deals that pass the filters, in the order the sort gives on the channel. */
  def pageDealIds(page: Page, dealType: Option[PageTypeEnum.Type], date: Option[DateMidnight], categories: List[String],
                  subcategories: List[String], interests: List[String], regions: List[String], marketing: List[String],
                  partner: Option[String], startTime: Option[String], endTime: Option[String], immediateUse: Option[Boolean],
                  sort: DealsSort.DealsSort, channel: Channel.Channel, userId: Option[String], hideAdult: Boolean): Option[List[String]] =
    Some(DealsListDelegate.use(sort, channel).listDealIds(new DealsListFilterBuilder(DealsListFilter())
      .withPageId(page.pageId.value).withDealType(dealType).withStartDate(date)
      .withCategory(categories: _*).withSubcategory(subcategories: _*).withInterest(interests: _*)
      .withRegion(regions: _*).withMarketing(marketing: _*).withPartner(partner).withStartTime(startTime)
      .withEndTime(endTime).withImmediateUse(immediateUse).withChannel(channel).withUserId(userId)
      .withHideAdult(hideAdult).build()))

  /**
   * The positions planned for a page's deals on a date (the page's scheduling, see SchedulePosition),
   * each with the unified discount id of the deal, which also places another deal of that discount.
   */
  object DealsPosition {
    def listPositions(pageId: String, date: DateMidnight, channel: Channel.Channel): List[SortedDeal] = {
      val ids = SchedulePosition.list(pageId, date, channel).map(_.deal_id)
      val unifiedIds = mongoRecordToQuery(Deal).where(_.deal_id in ids.map(new ObjectId(_)))
        .select(_.deal_id, _.legacy_data).fetch()
        .map(d => d.deal_id.value.toString -> d.legacy_data.get.unified_discount_id.valueBox.map(_.toLong)).toMap
      ids.map(id => SortedDeal(Some(id), unifiedIds.get(id).flatMap(_.toOption)))
    }

    /** The automatic ("auto") sort has no positions of its own: it reads the planned ones. */
    def listCevichePositions(pageId: String, date: DateMidnight, channel: Channel.Channel): List[SortedDeal] =
      listPositions(pageId, date, channel)
  }
}

object Deals extends Deals
