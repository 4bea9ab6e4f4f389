/*
 * Ranks deal ids for a known user by an external service, limited to the relevance fallback's ids
 * and led by fixed-position deals; otherwise, or on any exception, returns the fallback list.
 */
package com.evtalio.rest

import com.evtalio.util._

object HypermindrDealsWithPlanners extends DealsListHelper with Loggable with ABTest {
  override val id = "hypermindr"
  override val cache_ttl: Some[Int] = TEN_SECONDS

  override def ifFail: Option[DealsListHelper] = Some(PUDealsListByRelevance)

  override def listDealIds(filter: DealsListFilter): List[String] = {

    // Computed up front: it filters both sources and is the fallback result.
    val puList = ifFail.get.listDealIds(filter)

    if(filter.userId.nonEmpty) {
      try {

        val fixedDeals = fixedPositions(filter).getOrElse(Nil).filter(puList.contains(_))

        // Service ids already among the fixed deals are dropped, so they aren't listed twice.
        fixedDeals ::: HypermindrClient.listDeals(
          filter.userId.getOrElse(filter.hmrUsr.getOrElse("")),
          1000,
          "web",
          filter
        ).filter(puList.contains(_)).filterNot(fixedDeals.contains(_))
      } catch {
        case e: Exception => {
          logger.error("HYPERMINDR_TIMEOUT - Hypermindr took more than 2 seconds to answer: %s".format(e.getMessage))
          puList
        }
      }
    } else {
      puList
    }
  }

}
