/*
 * Looks up a promotional code that is active and within its date range, cached for ten minutes
 * under a key built from the code, returning its discount settings as an optional PromocodeCC.
 */
package com.evtalio.util

import com.evtalio.db.MarketingDB
import com.evtalio.deal.config.RedisCacheable
import com.evtalio.deal.model.Promocode.PromocodeCC
import com.evtalio.deal.lib.helpers.PUDateHelpers

import net.noerd.prequel.SQLFormatterImplicits._
import net.noerd.prequel.ResultSetRowImplicits._

trait Marketing extends PUDateHelpers with RedisCacheable {
  def getPromocode(promocode:String) =
    get[PromocodeCC](mkKey("promocode:%s".format(promocode)), TEN_MINUTES) {
      MarketingDB.openConn.transaction{ tx ⇒
        // The same current time fills both date bounds, so StartDate and EndDate are inclusive;
        // with no matching row, headOption gives None.
        tx.select("SELECT Code, IsPercentualDiscount, "+
                  "PercentualDiscountValue, IsValueDiscount, "+
                  "ValueDiscount FROM PromotionalCode with (nolock) "+
                  "WHERE Code=? AND IsActive='?' AND StartDate <=? "+
                  "AND EndDate >=?", promocode, true, now, now){ p ⇒
           // each column is read from the row through the ResultSetRowImplicits conversions
           PromocodeCC(p, p, p, p, p)
        }.headOption
      }
    }
}

/**
 * Lets callers use Marketing.getPromocode without mixing in the trait.
 */
object Marketing extends Marketing
