/*
 * Lists the distinct region ids a user has purchased in, read without locks inside a transaction.
 */
package com.evtalio.user

import com.evtalio.db.PurchaseDB
import net.noerd.prequel.SQLFormatterImplicits._

object Purchases extends PurchaseDB {
  def purchaseRegionsByUser(userAccountId: Long) : List[Long] = {
    openConn.transaction { tx =>
        val regionIds = tx.select("select distinct RegionId from Purchase with (nolock)" +
                                  " where UserAccountId = ?", userAccountId) {
          r => r.nextLong
        }.toList
        // Null RegionIds read as None and are dropped.
        regionIds.filterNot(_.isEmpty).map(_.get)
      }

  }
}
