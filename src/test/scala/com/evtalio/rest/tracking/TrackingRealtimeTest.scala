/*
 * Feeds pageview events to TrackingRealtime backed by Redis and reads its counters back. A
 * visitor, told apart by the tatoo field, counts once per path however many views it makes, and a
 * view older than thirty minutes isn't counted. A cart view is credited to the first deal of the
 * oferta parameter, once per visitor.
 */
package com.evtalio.rest.tracking

import com.evtalio.deal.config.{RedisCache, RedisCarrinho}
import org.junit.Assert._
import org.junit.Test

class TrackingRealtimeTest {

  @Test
  def pageviewsCountEachRecentVisitorOncePerPath(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    if (RedisCarrinho.instance == null) RedisCarrinho.init()
    // Visitor keys left by earlier runs are cleared so the counts start from zero.
    TrackingRealtime.redis.keys("tracking:visitors*").foreach(TrackingRealtime.redis.del)
    val now = System.currentTimeMillis
    def pageview(tatoo: String, path: String, when: Long) = TrackingEvent(Some("pageview"), None, None, None, None,
      Some(tatoo), None, None, Some("http://www.dealhub.example" + path), None, Some("web"), when)

    TrackingRealtime.trackPageview(pageview("t1", "/sp/restaurantes", now))
    TrackingRealtime.trackPageview(pageview("t1", "/sp/restaurantes", now + 1))
    TrackingRealtime.trackPageview(pageview("t2", "/rj", now))
    // This view is 31 minutes old, just outside the 30-minute window that the count reports.
    TrackingRealtime.trackPageview(pageview("t3", "/sp/restaurantes", now - 31 * 60 * 1000))

    // Two recent visitors overall, t1 and t2, but only t1 on /sp/restaurantes, since t3's view is
    // too old.
    assertEquals(VisitorsCount(2, 30, Some("/sp/restaurantes"), Some(1)), TrackingRealtime.getVisitorsCount("sp", "restaurantes"))
  }

  @Test
  def cartPageviewsCountTheFirstDealOfTheOfferOncePerVisitor(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    if (RedisCarrinho.instance == null) RedisCarrinho.init()
    // A fresh deal id for each run keeps counters from earlier runs out of the result.
    val deal = "d" + System.nanoTime
    def cart(tatoo: String, oferta: String) = TrackingEvent(Some("pageview"), None, None, None, None, Some(tatoo),
      None, None, Some("http://www.dealhub.example/comprar?oferta=" + oferta), None, Some("web"), System.currentTimeMillis)

    TrackingRealtime.trackPageview(cart("t1", deal + ";other"))
    TrackingRealtime.trackPageview(cart("t1", deal))
    TrackingRealtime.trackPageview(cart("t2", deal))

    // The 2 is t1, counted once for two cart views, plus t2.
    assertEquals(DealInfo(deal, None, None, 0, 2, 0), TrackingRealtime.getDealInfo(deal, None))
    // other came second in the oferta list, so it gets no cart view.
    assertEquals(0L, TrackingRealtime.getDealInfo("other", None).cart_views)
  }
}
