/*
 * Checks Tracking.process, which takes the events TrackingRealtime.queueEvent puts in Redis and
 * inserts them into the TrackingEvent SQL table. Processed events leave both tracking:event and
 * tracking:event:temp, an anonymous user is stored as a null UserAccountId, and one entry is left
 * in tracking:event:user, matching the single event with a user id. When the insert fails, the
 * SQLException reaches the caller and the batch stays in tracking:event:temp.
 */
package com.evtalio.rest.tracking

import com.evtalio.db.TrackingDB
import com.evtalio.deal.config.{RedisCache, RedisCarrinho}
import net.noerd.prequel.ResultSetRowImplicits._
import org.junit.Assert._
import org.junit.Test

class TrackingTest {

  @Test
  def processMovesQueuedEventsIntoTrackingEvent(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    if (RedisCarrinho.instance == null) RedisCarrinho.init()
    // The lists are emptied first so the lengths checked below count only this test's events.
    Seq("tracking:event", "tracking:event:temp", "tracking:event:user").foreach(Tracking.redis.del)
    def event(tatoo: String, user: String) =
      TrackingEvent(Some("pageview"), None, None, None, Some(user), Some(tatoo), None, None, Some("/sp"), None, Some("web"), 1765792800000L)
    TrackingRealtime.queueEvent(event("t1", "42"))
    TrackingRealtime.queueEvent(event("t2", "anonymous"))

    Tracking.process(2)

    val rows = TrackingDB.openConn.transaction {
      // Tatoo is read as text and UserAccountId as an optional int, so a null column gives None.
      _.select("select Tatoo, UserAccountId from TrackingEvent order by Tatoo") { r => (r: String, r: Option[Int]) }
    }
    assertEquals(List(("t1", Some(42)), ("t2", None)), rows)
    // Both the queue and its temporary list are empty once the batch is stored.
    assertEquals(0L, Tracking.redis.llen("tracking:event") + Tracking.redis.llen("tracking:event:temp"))
    assertEquals(1L, Tracking.redis.llen("tracking:event:user"))
  }

  @Test
  def aBatchThatTheDatabaseRefusesStaysQueued(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    if (RedisCarrinho.instance == null) RedisCarrinho.init()
    Seq("tracking:event", "tracking:event:temp").foreach(Tracking.redis.del)
    // a page longer than its column
    TrackingRealtime.queueEvent(TrackingEvent(Some("pageview"), None, None, None, None, Some("t3"), None, None,
      Some("/sp/" + "x" * 300), None, Some("web"), 1765792800000L))
    // The page is 304 characters long, more than its column holds, so the insert fails.
    try { Tracking.process(1); fail("the insert was refused") } catch { case e: java.sql.SQLException => }
    assertEquals(1L, Tracking.redis.llen("tracking:event:temp"))
    // The refused event is removed so it isn't left behind for other tests.
    Tracking.redis.del("tracking:event:temp")
  }
}
