package com.evtalio.deal.model

import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.mongodb.MongoTestServer
import net.liftweb.common.{Empty, Failure, Full}
import org.joda.time.Days
import org.junit.Assert._
import org.junit.{Before, Test}

/** Job 45: a deal scheduled on pages and days, its positions there, and the lookups of both. */
class SchedulingTest extends PUDateHelpers {
  val d = (0 to 4).map(today.plusDays(_))

  /** The deals of each page-day document of a page, by days from today. */
  def deals(page: String): Map[Int, List[String]] =
    Scheduling.findByPage(page).map(s => Days.daysBetween(today, s.date.toDateMidnight).getDays -> s.deals.get).toMap

  @Before
  def setUp(): Unit = { MongoTestServer.fresh(); Scheduling.ensureIndexes }

  @Test
  def rangesRemovalsAndMoves(): Unit = {
    Scheduling.ensureRangePersisted(List("rio", "sp"), d(1), d(2))
    Scheduling.ensureRangePersisted(List("rio", "sp"), d(1), d(2)) // existing days are left as they are
    assertEquals(4L, Scheduling.count)
    // from a past day: only today on is filled, and today's documents are made
    Scheduling.saveScheduleRange(List("rio", "sp"), "a", today.minusDays(2), d(2))
    Scheduling.saveScheduleRangePast(List("rio"), "b", today.minusDays(2), today)
    assertEquals(Map(-2 -> List("b"), -1 -> List("b"), 0 -> List("a", "b"), 1 -> List("a"), 2 -> List("a")), deals("rio"))
    assertEquals(Map(0 -> List("a"), 1 -> List("a"), 2 -> List("a")), deals("sp"))

    Scheduling.removeAll(List("rio"), "b") // past days keep it
    assertEquals(List(-2, -1), deals("rio").filter(_._2.contains("b")).keys.toList.sorted)
    Scheduling.removeAll("b")
    assertFalse(Scheduling.existsForDeal("b"))

    PageGroup.create("south", "Sul", List("sp"))
    Scheduling.remove(Nil, List("south"), List("a"), today.minusDays(3), d(1))
    assertEquals(Map(0 -> Nil, 1 -> Nil, 2 -> List("a")), deals("sp"))
    Scheduling.move(List("rio"), "a", d(1), d(4))
    assertEquals(List(0, 2, 4), deals("rio").filter(_._2 == List("a")).keys.toList.sorted)

    // out of the range and off the pages: pulled; in it: added
    Scheduling.saveScheduleRange(List("rio", "sp"), "c", d(1), d(3))
    val saved = Scheduling.saveScheduleRange(List("rio"), Nil, List("c"), d(2), d(3))
    assertEquals(List(2, 3), deals("rio").filter(_._2.contains("c")).keys.toList.sorted)
    assertFalse(deals("sp").values.exists(_.contains("c")))
    assertEquals(List("rio" -> d(2), "rio" -> d(3)), saved.map(s => s.page.get -> s.date.toDateMidnight).sortBy(_._2.getMillis))
    // on a page of a group: kept, with its position
    Scheduling.saveScheduleRange(List("rio"), List("south"), List("c"), d(2), d(3))
    SchedulingPositions.setMainDeal("sp", d(2), "c")
    Scheduling.saveScheduleRange(List("rio"), List("south"), List("c"), d(2), d(3))
    assertEquals(Full(List("c")), Scheduling.findByPageAndDate("sp", d(2)).map(_.positions.get))

    val moved = Scheduling.moveAll(List("bh"), List("south"), List("a"), d(1), d(2))
    assertEquals(List("bh", "sp"), Scheduling.findDealPages("a").sorted)
    assertEquals(List(1, 2), deals("bh").keys.toList.sorted)
    assertEquals(List(1, 2), deals("sp").filter(_._2.contains("a")).keys.toList.sorted)
    assertEquals(4, moved.size)
  }

  @Test
  def positionsAndLookups(): Unit = {
    Scheduling.create("rio", d(2), List("a", "x", "y")).save
    Scheduling.create("sp", d(2), List("a")).save
    Scheduling.create("rio", d(3), List("a")).save
    def positions = Scheduling.findByPageAndDate("rio", d(2)).map(_.positions.get)

    assertEquals(Full(Some(List("x", "y"))), SchedulingPositions.create("rio", d(2), Some(List("x", "y"))).map(_.positions))
    assertTrue(SchedulingPositions.create("bh", d(2), None).isInstanceOf[Failure])
    SchedulingPositions.setMainDeal("rio", d(2), "a")
    assertEquals(Full(List("a", "x", "y")), positions)
    SchedulingPositions.setMainDeal("rio", d(2), "y")
    assertEquals(Full(List("y", "a", "x")), positions)
    assertTrue(Scheduling.isDealMainInPage("rio", d(2), "y"))
    assertFalse(Scheduling.isDealMainInPage("rio", d(2), "a"))
    Scheduling.turnsInMainDeal("rio", d(2), "x")
    assertEquals(Full(List("x", "y", "a")), positions)
    SchedulingPositions.unsetDeal("rio", d(2), "y") // only the main deal is unset
    SchedulingPositions.unsetDeal("rio", d(2), "x")
    assertEquals(Full(List("y", "a")), positions)
    assertEquals(DealSchedule("a", Some(d(2)), Some(d(3)), List(Schedule(d(2), Map("rio" -> 2, "sp" -> 0)), Schedule(d(3), Map("rio" -> 0)))),
      SchedulingPositions.getDealSchedulingsWithPositions("a"))

    PermanentScheduling.savePermanentSchedule("bh", "a")
    assertEquals(List("rio", "sp"), Scheduling.findRelatedPages("a", d(2)).sorted)
    assertEquals(List("bh", "rio", "sp"), Deal.findPagesScheduled("a", d(2)).sorted)
    assertEquals(List("rio" + d(2).toString("yyyyMMdd"), "rio" + d(3).toString("yyyyMMdd")),
      Scheduling.listByPageDateIds("rio", d(1), d(4)).map(_.page_date_id.get))
    assertEquals(List(d(2), d(3)), Scheduling.findByDealAndPage("a", "rio").map(_.date.toDateMidnight))
    assertEquals(List("rio", "sp"), Scheduling.findByDealAndDate("a", d(2)).map(_.page.get).sorted)
    assertEquals(3, Scheduling.findByDealAndDate("a", d(1), d(3)).size)
    assertEquals(List("rio", "sp"), Scheduling.findByDate(d(2)).map(_.page.get).sorted)
    assertEquals(List(3, 1), List(Scheduling.findByDate(d(2), d(3)).size, Scheduling.findByDate(Full(d(3)), Empty).size))
    // a page-day made by add has no positions: the deal is there at position 0
    Scheduling.add("bh", "n", d(1))
    assertEquals(DealSchedule("n", Some(d(1)), Some(d(1)), List(Schedule(d(1), Map("bh" -> 0)))), Scheduling.findByDeal("n"))
    // a deal past the sixth position of a longer list moves to the front too
    SchedulingPositions.create("rio", d(3), Some(List("a", "b", "c", "d", "e", "f", "g")))
    SchedulingPositions.setMainDeal("rio", d(3), "g")
    assertEquals(Full(List("g", "a", "b", "c", "d", "e", "f")), Scheduling.findByPageAndDate("rio", d(3)).map(_.positions.get))
  }
}
