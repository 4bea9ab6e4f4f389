/*
 * Orders the deal ids of deals that have a unified discount id: those the sorting list names come
 * first, in its order, then the rest in input order, with duplicates dropped.
 */
package com.evtalio.rest

trait PUDealsSortedList {

  def sort(deals: List[SortedDeal], sorting: List[SortedDeal]): List[String] = {
    val dealsWithUDI = deals.filter(deal => deal.unified_discount_id.nonEmpty)
    // Deals that no sorting entry names by deal id or unified discount id; each must have a
    // deal_id, since get is called on it.
    val unsortedDeals = dealsWithUDI.filterNot(d => sorting.filter(s => s.deal_id.nonEmpty && d.deal_id.getOrElse("") == s.deal_id.get || d.unified_discount_id.nonEmpty && s.unified_discount_id.nonEmpty && d.unified_discount_id.get == s.unified_discount_id.get).nonEmpty).map( deal => deal.deal_id.get)
    // Collects deal ids in the order of the sorting list, matching by deal id first, then by unified discount id
    def iter(sortedDeals: List[String], sorting: List[SortedDeal], deals: List[SortedDeal]): List[String] = {
      sorting match {
        case Nil => sortedDeals
        case s::tail =>
          if (s.deal_id.nonEmpty && deals.map(deal => deal.deal_id.getOrElse("")).contains(s.deal_id.get))
            // Prepending builds the list backwards, hence the reverse at the end.
            iter(s.deal_id.get ::sortedDeals, tail, deals)
          else if (s.unified_discount_id.nonEmpty) {
            val deal = deals.filter(d => d.unified_discount_id.getOrElse(-1) == s.unified_discount_id.get)
            if (deal.nonEmpty)
              iter(deal.head.deal_id.get :: sortedDeals, tail, deals)
            else
              iter(sortedDeals, tail, deals)
          }
          else iter(sortedDeals, tail, deals)
      }
    }
    (iter(Nil, sorting, dealsWithUDI).reverse ::: unsortedDeals).distinct
  }
}
