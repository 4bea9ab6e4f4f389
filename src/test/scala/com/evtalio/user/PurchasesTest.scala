/*
 * Inserts purchases for users 7 and 8 in one transaction, including a repeated region and a null
 * region for user 7. It then expects purchaseRegionsByUser(7) to give regions 3 and 5, each once.
 */
package com.evtalio.user

import com.evtalio.db.PurchaseDB
import net.noerd.prequel.SQLFormatterImplicits._
import org.junit.Assert._
import org.junit.Test

class PurchasesTest {

  @Test
  def listsEachRegionAUserBoughtInOnce(): Unit = {
    PurchaseDB.openConn.transaction { tx =>
      for ((user, region) <- List((7L, 3L), (7L, 3L), (7L, 5L), (8L, 9L)))
        tx.execute("insert into Purchase (UserAccountId, RegionId) values (?, ?)", user, region)
      tx.execute("insert into Purchase (UserAccountId, RegionId) values (?, null)", 7L)
    }
    assertEquals(List(3L, 5L), Purchases.purchaseRegionsByUser(7).sorted)
  }
}
