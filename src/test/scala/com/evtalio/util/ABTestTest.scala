/*
 * Adds an A/B test that covers range 1 to 100, with its two ranges given out of order. Listing
 * returns them sorted, and getTest without a name hands out one of its two variants, while an
 * unknown name gets None. A range inside 90 to 95 yields one warning, and from above to an error.
 */
package com.evtalio.util

import com.evtalio.deal.config.RedisCache
import org.junit.Assert._
import org.junit.Test

class ABTestTest {

  @Test
  def addedTestsAreListedDistributedAndCheckedForOverlaps(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    // Clears the test list and both counters so each run starts from empty Redis state.
    Seq("ab_tests", "ab_tests:counter", "ab_tests:home:counter").foreach(RedisCache.instance.del)
    val crud = new ABTestCRUD {}

    val added = crud.addTest(ABTestConfig("home", 1, 100, true, List(ABTestRange("b", 51, 100), ABTestRange("a", 1, 50))))
    assertEquals("Normal = 0%", added.normal)
    assertEquals(List(ABTestRange("a", 1, 50), ABTestRange("b", 51, 100)), ABTestDistribuition.listTests.head.tests)
    assertTrue(Set[Option[String]](Some("home_a"), Some("home_b"))(ABTestDistribuition.getTest(None)))
    assertEquals(None, ABTestDistribuition.getTest(Some("other_a")))

    val overlapping = crud.addTest(ABTestConfig("menu", 90, 95, true, Nil))
    assertEquals(1, overlapping.warnings.size)
    assertEquals(List("from > to"), crud.addTest(ABTestConfig("bad", 10, 5, true, Nil)).errors)
  }
}
