/*
 * Lists deal ids through the inherited unified-id listing, then reorders them by ceviche positions
 * looked up for the filter's page, start date and channel.
 */
package com.evtalio.rest

import model._

object PUDealsListByCeviche extends PUDealsList with PUDealsSortedList {
  
  override val id = "pu-ceviche"
  override val cache_ttl: Option[Int] = TEN_MINUTES
  override def ifFail: Option[DealsListHelper] = None
  
  val positionsDAO = Deals.DealsPosition
  
  override def listDealIds(filter: DealsListFilter): List[String] = {
    // A filter without a start date looks up today's positions.
    val startDate = filter.startDate.getOrElse(today)
    
    // Sorts the page's deals using the ceviche positions stored for it
    sort(super.listDealIdsUnifiedId(filter),
        
        positionsDAO.listCevichePositions(filter.pageId.getOrElse(""), startDate, filter.channel)
          .map{r => SortedDeal(r.deal_id, r.unified_discount_id)}
        
    )
  
  }
  
  
   
}
