/*
 * Inserts an active and an inactive promotional code, both valid from yesterday to tomorrow.
 * getPromocode must return only the active one, with its percentage as a Double and no value
 * discount, while an inactive or unknown code gives None.
 */
package com.evtalio.util

import com.evtalio.db.MarketingDB
import com.evtalio.deal.config.RedisCache
import com.evtalio.deal.model.Promocode.PromocodeCC
import net.noerd.prequel.SQLFormatterImplicits._
import org.junit.Assert._
import org.junit.Test

class MarketingTest {

  @Test
  def findsOnlyAnActiveCodeInItsDates(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    // Deletes the Redis entries for these codes so nothing left by an earlier run decides the
    // result.
    Seq("VERAO10", "INVERNO", "NOPE").foreach(code => Marketing.redis.del(Marketing.mkKey("promocode:%s".format(code))))
    MarketingDB.openConn.transaction { tx =>
      val insert = "insert into PromotionalCode (Code, IsPercentualDiscount, PercentualDiscountValue, IsValueDiscount, " +
        "IsActive, StartDate, EndDate) values (?, ?, ?, ?, ?, ?, ?)"
      // Dates are one day either side of Marketing.now, so the window surely contains the current
      // time.
      val now = Marketing.now
      tx.execute(insert, "VERAO10", true, 10L, false, true, now.minusDays(1), now.plusDays(1))
      tx.execute(insert, "INVERNO", true, 20L, false, false, now.minusDays(1), now.plusDays(1))
    }
    assertEquals(Some(PromocodeCC("VERAO10", true, Some(10.0), false, None)), Marketing.getPromocode("VERAO10"))
    assertEquals(None, Marketing.getPromocode("INVERNO"))
    assertEquals(None, Marketing.getPromocode("NOPE"))
  }
}
