/*
 * Builds page groups and permanent schedules in a fresh database, then reads back the deals each
 * page holds for good. Deals saved for a group land on each of the group's pages, and removals by
 * group or by deal pull them again.
 */
package com.evtalio.deal.model

import com.evtalio.mongodb.MongoTestServer
import org.junit.Assert._
import org.junit.Test

/** Job 46: a deal scheduled on pages for good, directly or through page groups. */
class PermanentSchedulingTest {
  /**
   * Maps every stored page to its deal list, so each check compares all pages at once.
   */
  def deals = PermanentScheduling.findAll.map(p => p.page.get -> p.deals.get).toMap

  @Test
  def pageGroupsAndPermanentSchedules(): Unit = {
    MongoTestServer.fresh()
    PageGroup.ensureIndexes
    PermanentScheduling.ensureIndexes
    PageGroup.create("south", "Sul", List("poa", "cwb"))
    // processGroup also creates a new group, and each new group starts at history version 1.
    PageGroup.processGroup("coast", "Litoral", List("rio", "poa"))
    assertEquals(List("coast", "south"), PageGroup.findAllGroups().map(_.groupId.get).sorted)
    assertEquals(List("coast", "south"), PageGroup.findGroupsForPage("poa").map(_.groupId.get).sorted)
    assertEquals(List("coast" -> 1, "south" -> 1), PageGroupHistory.findAll.map(g => g.groupId.get -> g.version.get).sorted)

    PermanentScheduling.ensurePage(List("rio"))
    PermanentScheduling.ensurePage(List("rio", "sp")) // rio is kept, sp is added
    assertEquals(Map("rio" -> Nil, "sp" -> Nil), deals)
    val saved = PermanentScheduling.savePermanentSchedule(List("sp"), List("south"), List("a", "b"))
    PermanentScheduling.savePermanentSchedule(List("sp"), "a")
    assertEquals(List("cwb", "poa", "sp"), saved.map(_.page.get).sorted)
    // Saving for group south reaches its pages poa and cwb as well as sp. The later save of a to
    // sp adds no duplicate.
    assertEquals(Map("rio" -> Nil, "sp" -> List("a", "b"), "poa" -> List("a", "b"), "cwb" -> List("a", "b")), deals)
    assertEquals(List("cwb", "poa", "sp"), PermanentScheduling.findRelatedPages("a").sorted)

    PermanentScheduling.removePermanentSchedule(List("sp"), List("coast"), List("a", "b"))
    // Removing for coast clears rio and poa, and sp is cleared directly. cwb lies only in south,
    // so it keeps both deals.
    assertEquals(Map("rio" -> Nil, "sp" -> Nil, "poa" -> Nil, "cwb" -> List("a", "b")), deals)
    PermanentScheduling.removeAll("b")
    // removeAll pulled b from every page, which leaves a only on cwb.
    assertEquals(List("cwb"), PermanentScheduling.listByDeal("a").map(_.page.get))
    assertEquals(Nil, PermanentScheduling.listByDeal("b"))
  }
}
