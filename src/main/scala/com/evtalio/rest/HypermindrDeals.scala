/*
 * Orders deals by Hypermindr for a known user, falling back to the relevance list when no user is
 * set or the call throws.
 */
package com.evtalio.rest

import com.evtalio.util.{ABTest, Loggable}

object HypermindrDeals extends DealsListHelper with Loggable with ABTest {
  override val id = "hypermindr"
  override val cache_ttl = TEN_SECONDS

  override def ifFail: Option[DealsListHelper] = Some(PUDealsListByRelevance)

  override def listDealIds(filter: DealsListFilter): List[String] = {
    // Computed first because it serves both as the allow-list for Hypermindr's ids and as every
    // fallback result.
    val puList = ifFail.get.listDealIds(filter)

    if (!filter.userId.isEmpty) {
      try {
        // Hypermindr ranking, restricted to the deals the fallback list also offers
        HypermindrClient.listDeals(filter.userId.getOrElse(filter.hmrUsr.getOrElse("")), 1000, "web", filter).filter(puList.contains(_))
      } catch {
        // Any exception, not only a timeout, is logged and answered with the fallback list.
        case e: Exception => logger.error("HYPERMINDR_TIMEOUT - Hypermindr took more than 2 seconds to answer: %s".format(e.getMessage)); puList
      }
    }
    else puList
  }
}
