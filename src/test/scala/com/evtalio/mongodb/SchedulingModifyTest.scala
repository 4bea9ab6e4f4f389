/*
 * Runs the scheduling models against an in-memory Mongo server that is emptied before each test.
 * Scheduling.add keeps one document per page and day, keyed by pageDateId, and adds deals as a
 * set. Remove pulls a deal from both the deals and positions lists. PermanentScheduling's
 * multi-update changes only pages already stored, since it asks for no upsert.
 */
package com.evtalio.mongodb

import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.model.{PermanentScheduling, Scheduling}
import com.foursquare.rogue.LiftRogue._
import org.junit.Assert._
import org.junit.{Before, Test}

/** Rogue's modify and find-and-modify paths as the scheduling models use them. */
class SchedulingModifyTest extends PUDateHelpers {

  /**
   * Each test starts on empty databases, so the count below sees only this test's documents.
   */
  @Before
  def setUp(): Unit = MongoTestServer.fresh()

  @Test
  def addUpsertsOnceAndRemovePullsFromDealsAndPositions(): Unit = {
    val day = today.plusDays(2)
    Scheduling.add("rio", "d1", day)
    Scheduling.add("rio", "d1", day) // the same deal again: addToSet keeps one
    val s = Scheduling.add("rio", "d2", day)
    // d1, added twice, still appears once, ahead of d2.
    assertEquals(List("d1", "d2"), s.deals.get)
    assertEquals(Scheduling.pageDateId("rio", day), s.page_date_id.get)
    // All three adds land in the same page-and-day document.
    assertEquals(1L, Scheduling.count)

    // Positions are set directly so that remove can be shown pulling d1 from them as well.
    Scheduling.where(_.page_date_id eqs s.page_date_id.get).modify(_.positions setTo List("d2", "d1")).updateOne()
    Scheduling.remove(List("rio"), "d1", List(day))
    val after = Scheduling.findByPageAndDate("rio", day).openOrThrowException("scheduled")
    assertEquals(List("d2"), after.deals.get)
    assertEquals(List("d2"), after.positions.get)
    assertTrue(Scheduling.existsForDeal("d2"))
    assertFalse(Scheduling.existsForDeal("d1"))
  }

  @Test
  def permanentSchedulingAddsToExistingPagesOnly(): Unit = {
    PermanentScheduling.createRecord.page("rio").deals(Nil).save
    // Only the stored rio page matches; sp has no document and none is created.
    PermanentScheduling.where(_.page in List("rio", "sp")).modify(_.deals addToSet "d1").updateMulti()
    assertEquals(List("rio"), PermanentScheduling.listByDeal("d1").map(_.page.get))
    PermanentScheduling.removeAll("d1")
    assertEquals(Nil, PermanentScheduling.listByDeal("d1"))
  }
}
