/*
 * Checks Banners.listBanners for one page and day against banners saved in the in-memory Mongo
 * server. Extending RedisCacheable gives the test the redis client and mkKey, used before each
 * test to delete the cached banner entry for rio on that day, so the listing is built from the
 * stored banners. Only a banner whose dates cover the day and whose active cover is configured for
 * rio is listed.
 */
package com.evtalio.rest.banner

import com.evtalio.deal.config.{RedisCache, RedisCacheable}
import com.evtalio.deal.lib.helpers.PUDateImplicits
import com.evtalio.deal.model._
import com.evtalio.mongodb.MongoTestServer
import org.joda.time.{DateMidnight, DateTime}
import org.junit.Assert._
import org.junit.{Before, Test}

class BannersTest extends RedisCacheable with PUDateImplicits {

  private val day = new DateMidnight(2026, 12, 15)

  @Before
  def setUp(): Unit = {
    MongoTestServer.fresh()
    if (RedisCache.instance == null) RedisCache.init()
    redis.del(mkKey("banners", "rio", day.toISOString, "false"))
  }

  private def banner(name: String, from: DateTime, to: DateTime) =
    Banner.createRecord.name(name).start_date(from.toDate).end_date(to.toDate)

  private def on(page: String) = BannerConfig.createRecord.pages(List(page))

  @Test
  def listsTheBannersOfAPageOnADate(): Unit = {
    val noon = day.toDateTime.plusHours(12)
    // This banner runs from noon the day before to noon the day after, so it spans the whole day.
    banner("rio-cover", noon.minusDays(1), noon.plusDays(1))
      .cover(Cover.createRecord.active(true).config(on("rio"))).save
    // This banner is valid on the day but configured for sp only.
    banner("sp-highlight", noon.minusDays(1), noon.plusDays(1))
      .highlight(Highlight.createRecord.active(true).config(on("sp"))).save
    banner("rio-ended", noon.minusDays(9), noon.minusDays(2)) // ended before the day
      .cover(Cover.createRecord.active(true).config(on("rio"))).save

    val banners = Banners.listBanners("rio", day)
    assertEquals(List("rio-cover"), banners.map(_.name))
    assertEquals(List("rio"), banners.head.cover.get.config.pages)
    // The listed banner carries no highlight section.
    assertEquals(None, banners.head.highlight)
  }
}
