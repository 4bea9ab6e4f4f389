/*
 * Orders deal ids by asking Hypermindr for recommendations, limited to the relevance-ordered list
 * from ifFail. For a request with a user id, at most one fixed deal leads; on any exception the
 * unchanged fallback list is returned.
 */
package com.evtalio.rest

import com.evtalio.util.{ABTest, Loggable}

object HypermindrFirstFixed extends DealsListHelper with Loggable with ABTest {
  override val id = "hypermindr"
  override val cache_ttl = TEN_SECONDS
  override def ifFail:Option[DealsListHelper] = Some(PUDealsListByRelevance)

  override def listDealIds(filter: DealsListFilter): List[String] = {
    val puList = ifFail.get.listDealIds(filter)

    if (filter.userId.nonEmpty) {
      try {
        // Only the first fixed deal also in puList is kept, and it is filtered out of the
        // recommendations below so it appears once.
        val fixedDeals = fixedPositions(filter).getOrElse(List()).filter(puList.contains).slice(0,1)
        fixedDeals ::: HypermindrClient.listDeals(filter.userId.getOrElse(filter.hmrUsr.getOrElse("")), 1000, "web", filter).filter(puList.contains).filterNot(fixedDeals.contains(_))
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
