/*
 * Picks the DealsListHelper for a deals listing from the sort, the channel and A/B test groups
 * read through the mixed-in ABTest. Non-relevance sorts map one-to-one to a helper, and any
 * unmatched sort falls back to PUDealsListByRelevance.
 */
package com.evtalio.rest

import com.evtalio.rest.model.{Channel, DealsSort}
import com.evtalio.rest.model.Channel.Channel
import com.evtalio.rest.model.DealsSort.DealsSort
import com.evtalio.util.ABTest

trait DealsListDelegate extends ABTest {
  def use(sort: DealsSort, channel: Channel): DealsListHelper =
    // Checks run top to bottom, so for RELEVANCE an email channel wins over every test check, and
    // requests matching no earlier case get HypermindrDealsWithPlanners.
    if (sort == DealsSort.RELEVANCE && Channel.isEmailChannel(channel)) PUDealsListByRelevance
    else if (sort == DealsSort.RELEVANCE && isBTest("chaordicraias")) PUDealsListByRelevance
    else if (sort == DealsSort.RELEVANCE && Channel.isMobileChannel(channel)) PUDealsListByRelevance
    else if (sort == DealsSort.RELEVANCE && isBTest("personalizacao")) HypermindrDeals
    else if (sort == DealsSort.RELEVANCE && isCTest("personalizacao")) HypermindrDealsWithPlanners
    else if (sort == DealsSort.RELEVANCE) HypermindrDealsWithPlanners
    else if (sort == DealsSort.CEVICHE) PUDealsListByCeviche
    else if (sort == DealsSort.PUBLISHING_DATE) PUDealsListByPublishingDate
    else if (sort == DealsSort.SALE_PRICE) PUDealsListBySalePrice
    else if (sort == DealsSort.SOLD_UNITS) PUDealsListBySoldUnits
    else PUDealsListByRelevance
}

object DealsListDelegate extends DealsListDelegate
