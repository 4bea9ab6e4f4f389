package com.evtalio.rest

import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.model.Scheduling
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.{Before, Test}

/** The deal-list query of PUDealsList: a page's scheduled deals on a date. */
class PUDealsListTest extends PUDateHelpers {

  @Before
  def setUp(): Unit = MongoTestServer.fresh()

  @Test
  def listsThePagesScheduledDealsByCategoryAndHidesAdultOnes(): Unit = {
    val day = today
    def scheduled(tags: List[String], published: DateTime, expires: DateTime = DateTime.now.plusDays(5)) = {
      val id = TestDeals.save(tags, published, expires).deal_id.get.toString
      Scheduling.add("rio", id, day)
      id
    }
    val food = scheduled(List("gastronomia"), DateTime.now.minusDays(3))
    val tour = scheduled(List("passeios"), DateTime.now.minusDays(2))
    val adult = scheduled(List("gastronomia", "adulto"), DateTime.now.minusDays(1))
    scheduled(List("gastronomia"), DateTime.now.minusDays(9), DateTime.now.minusDays(1)) // expired
    TestDeals.save(List("gastronomia")) // not scheduled on the page

    val byCategory = new DealsListFilter(pageId = Some("rio"), startDate = Some(day), categories = List("gastronomia"))
    // newest publication first; a category asked for shows adult deals too
    assertEquals(List(adult, food), PUDealsListByPublishingDate.listDealIds(byCategory))
    // without a category, adult deals are hidden
    val all = new DealsListFilter(pageId = Some("rio"), startDate = Some(day))
    assertEquals(List(tour, food), PUDealsListByPublishingDate.listDealIds(all))
  }
}
