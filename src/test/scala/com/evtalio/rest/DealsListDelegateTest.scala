package com.evtalio.rest

import com.evtalio.deal.config.RedisCache
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.model.{LegacyData, Scheduling}
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import com.evtalio.rest.model.{Channel, DealsSort}
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.{Before, Test}

/** The relevance strategies of DealsListDelegate: the page's planned positions, and Hypermindr's fallback. */
class DealsListDelegateTest extends PUDateHelpers {
  private val day = today
  private val page = "rio" + System.nanoTime // the lists are cached in Redis by page

  @Before
  def setUp(): Unit = {
    MongoTestServer.fresh()
    if (RedisCache.instance == null) RedisCache.init()
  }

  /** A deal of the discount `unifiedId` scheduled on the page; an ended one is still in the scheduling. */
  private def scheduled(unifiedId: Int, expires: DateTime = DateTime.now.plusDays(5)) = {
    val id = TestDeals.save(expires = expires).legacy_data(LegacyData.createRecord.unified_discount_id(unifiedId)).save.deal_id.get.toString
    Scheduling.add(page, id, day)
    id
  }

  private def plan(positions: String*)(emailPositions: String*) =
    Scheduling.findByPageAndDate(page, day).openOrThrowException("scheduled")
      .positions(positions.toList).positions_email(emailPositions.toList).save

  @Test
  def relevanceListFollowsThePagesPositionsForTheChannel(): Unit = {
    val (a, b, c) = (scheduled(1), scheduled(2), scheduled(3))
    val ended = scheduled(2, DateTime.now.minusDays(1)) // ended; b carries on its discount
    plan(b)(c, ended, a)

    val filter = new DealsListFilter(pageId = Some(page), startDate = Some(day), channel = Channel.EMAIL)
    assertEquals(List(c, b, a), DealsListDelegate.use(DealsSort.RELEVANCE, Channel.EMAIL).listDealIds(filter))
  }

  @Test
  def hypermindrListFallsBackToRelevanceWhenTheServiceDoesNotAnswer(): Unit = {
    val (a, b, c) = (scheduled(1), scheduled(2), scheduled(3))
    plan(b, a)()

    // nothing listens on the hypermindr port here: the recommendation call fails
    val filter = new DealsListFilter(pageId = Some(page), startDate = Some(day), channel = Channel.WEBSITE, userId = Some("42"))
    val strategy = DealsListDelegate.use(DealsSort.RELEVANCE, Channel.WEBSITE)
    assertSame(HypermindrDealsWithPlanners, strategy)
    assertEquals(List(b, a, c), strategy.listDealIds(filter))
  }
}
