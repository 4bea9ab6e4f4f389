/*
 * Produces the deal ids for a filter: the parent list's ids are sorted against stored positions
 * for the page, start date and channel. The result is cached under a key built from the filter,
 * then reordered by distance when coordinates are given.
 */
package com.evtalio.rest

import com.foursquare.rogue.LatLong
import com.evtalio.rest.model.Deals.DealsPosition
import com.evtalio.rest.model.Channel

object PUDealsListByRelevance extends PUDealsList with PUDealsSortedList {
  override val id: String = "pu-relevance"
  override val cache_ttl: Option[Int] = TEN_MINUTES

  override def ifFail: Option[DealsListHelper] = None

  val positionsDAO = DealsPosition

  override def listDealIds(filter: DealsListFilter): List[String] = {

    // Every mobile channel shares one key part, email has its own, and all other channels share
    // the empty part.
    val channelKey = if (Channel.isMobileChannel(filter.channel)) "mobile" 
                   else if (Channel.EMAIL == filter.channel) "email"
                   else ""

    // the cache key covers every filter field that changes the resulting list
    val key = mkKey("list-deal:ids",
      id,
      filter.pageId.getOrElse(""),
      filter.dealType.map(_.toString).getOrElse(""),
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
    
    // Email lists are cached for only ten seconds.
    val ttl = if (Channel.EMAIL == filter.channel) TEN_SECONDS 
              else cache_ttl

    val ids = get(key, ttl) {
      // Without a start date, today's positions are used.
      val startDate = filter.startDate.getOrElse(today)

      val dealIds = {
        sort(
          super.listDealIdsUnifiedId(filter), 
          positionsDAO.listPositions(filter.pageId.getOrElse(""), startDate, filter.channel).map { 
            p => SortedDeal(p.deal_id, p.unified_discount_id)
          })
      }

      // An empty sort result gives None, which getOrElse turns into an empty list.
      if (!dealIds.isEmpty) Some(dealIds) else None
    }.getOrElse(List.empty[String])

    // Distance sorting runs after the cache lookup, so coordinates stay out of the key.
    if (filter.lat.isDefined && filter.lng.isDefined)
      sortByDistance(LatLong(filter.lat.get, filter.lng.get), ids)
    else ids
  }

}
