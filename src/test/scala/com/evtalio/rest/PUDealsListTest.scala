package com.evtalio.rest

import com.evtalio.deal.config.RedisCache
import com.evtalio.deal.lib.enums.DealDisclosure
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.model.{Deal, Scheduling}
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import com.evtalio.rest.model.Channel
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.{Before, Test}

/** The deal-list query of PUDealsList: a page's scheduled deals on a date, cached in Redis by page. */
class PUDealsListTest extends PUDateHelpers {
  private val page = "rio" + System.nanoTime

  @Before
  def setUp(): Unit = {
    MongoTestServer.fresh()
    if (RedisCache.instance == null) RedisCache.init()
  }

  @Test
  def listsThePagesScheduledDealsByCategoryAndHidesAdultAndOtherChannelsOnes(): Unit = {
    val day = today
    def scheduled(tags: List[String], published: DateTime, expires: DateTime = DateTime.now.plusDays(5)) = {
      val id = TestDeals.save(tags, published, expires).deal_id.get.toString
      Scheduling.add(page, id, day)
      id
    }
    val food = scheduled(List("gastronomia"), DateTime.now.minusDays(3))
    val tour = scheduled(List("passeios"), DateTime.now.minusDays(2))
    val adult = scheduled(List("gastronomia", "adulto"), DateTime.now.minusDays(1))
    scheduled(List("gastronomia"), DateTime.now.minusDays(9), DateTime.now.minusDays(1)) // expired
    TestDeals.save(List("gastronomia")) // not scheduled on the page
    val appOnly = scheduled(List("gastronomia"), DateTime.now.minusDays(1))
    Deal.findByDealId(appOnly).openOrThrowException("saved").deal_disclosure(DealDisclosure.Aplicativo).save

    val byCategory = new DealsListFilter(pageId = Some(page), startDate = Some(day), categories = List("gastronomia"), channel = Channel.WEBSITE)
    // newest publication first; a category asked for shows adult deals too, not app-only ones on the website
    assertEquals(List(adult, food), PUDealsListByPublishingDate.listDealIds(byCategory))
    // the second call reads the ids cached by the first
    def listed = PUDealsListByPublishingDate.listDeals(byCategory, Nil, None, None).deals.map(_.deal_id.get.toString)
    assertEquals(List(adult, food), listed)
    assertEquals(List(adult, food), listed)
    // without a category, adult deals are hidden
    val all = new DealsListFilter(pageId = Some(page), startDate = Some(day), channel = Channel.WEBSITE)
    assertEquals(List(tour, food), PUDealsListByPublishingDate.listDealIds(all))
  }
}
