/*
 * Checks RelatedDeals.findRelatedDeals against click associations stored in SQL and deals saved in
 * the in-memory Mongo server. Of the source deal's two associations, only the newer one's related
 * deals come back, ordered by descending trust rate. A deal that is not public is dropped even
 * though its trust is the highest.
 */
package com.evtalio.narnia

import com.evtalio.db.EmailDelivery2DB
import com.evtalio.deal.config.RedisCache
import com.evtalio.deal.model.{BuyingOption, Deal}
import com.evtalio.mongodb.MongoTestServer
import net.noerd.prequel.SQLFormatterImplicits._
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test

class RelatedDealsTest {

  @Test
  def listsTheLatestClickAssociationsLiveDealsByTrust(): Unit = {
    // Redis is initialised only when no instance exists yet, since other tests in the same JVM may
    // already have done it.
    if (RedisCache.instance == null) RedisCache.init()
    MongoTestServer.fresh()
    def deal(public: Boolean) = Deal.createRecord.public(public).expiration_date(DateTime.now.plusDays(5).toDate)
      .buying_options(List(BuyingOption.createRecord.buying_option_id("bo1").active(true))).save
    val List(low, high, older, hidden) = List(true, true, true, false).map(deal)
    val source = "5f0000000000000000000701"
    // The cached related-deals entry for the source is deleted so the lookup has to read the SQL
    // rows below.
    RelatedDeals.redis.del(RelatedDeals.mkKey("related_deals", source))
    EmailDelivery2DB.openConn.transaction { tx =>
      for ((association, created) <- List((701L, DateTime.now.minusDays(2)), (702L, DateTime.now)))
        tx.execute("insert into nar_click_association (ClickAssociationId, DealId, CreateDate) values (?, ?, ?)",
          association, source, created)
      // Association 701 is two days older, so its deal with trust 9 must not appear; 702 lists low
      // (1), high (2) and hidden (3).
      for ((association, related, trust) <- List((701L, older, 9L), (702L, low, 1L), (702L, high, 2L), (702L, hidden, 3L)))
        tx.execute("insert into nar_related_clicked_deal (ClickAssociationId, RelatedDealId, TrustRate) values (?, ?, ?)",
          association, related.deal_id.value.toString, trust)
    }
    // Trust 2 before trust 1, with the hidden deal's 3 left out.
    assertEquals(List(high, low).map(_.deal_id.value), RelatedDeals.findRelatedDeals(source).map(_.deal_id.value))
  }
}
