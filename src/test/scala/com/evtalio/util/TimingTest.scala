/*
 * Mixes in Timing and checks riemannTime. A block that throws passes its exception through
 * unchanged and sends no event. A block that returns gives back its value and sends one info event
 * whose time equals its metric, at least 20.
 */
package com.evtalio.util

import org.junit.Assert._
import org.junit.Test
import standins.StandIns

/** Job 33: Timing.riemannTime reports the block's time to Riemann (its stand-in), a block that throws nothing. */
class TimingTest extends Timing {
  @Test
  def reportsTheTimeOfABlockThatEnds(): Unit = {
    val events = StandIns.riemann.events
    try { riemannTime("deals.failing") { throw new IllegalStateException("no deals") }; fail() }
    catch { case e: IllegalStateException => assertEquals("no deals", e.getMessage) }
    assertEquals(42, riemannTime("deals.list") { Thread.sleep(20); 42 })
    // Polls up to 50 times at 100 ms; get throws if no event ever arrives.
    val received = (1 to 50).iterator.map { _ => Thread.sleep(100); events.synchronized(events.toList) }.find(_.nonEmpty).get
    assertEquals(List("deals.list"), received.map(_.service))
    assertEquals("info", received.head.state)
    assertTrue(received.head.metric.exists(_ >= 20))
    assertEquals(received.head.time, received.head.metric)
  }
}
