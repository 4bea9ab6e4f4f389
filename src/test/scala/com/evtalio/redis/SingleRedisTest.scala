/*
 * Runs against a Redis server on the local default port, each test opening its own SingleRedis and
 * shutting it down in finally. It checks that hgetMany returns one map per key in request order,
 * with an empty map for a missing key. Paging scanKeys from cursor 0 until it returns 0 must find
 * all forty keys. A pipeline task that throws must leave later commands getting their own replies.
 */
package com.evtalio.redis

import org.junit.Assert._
import org.junit.Test

class SingleRedisTest {

  @Test
  def hgetManyAnswersEachKeyInOrderThroughOnePipeline(): Unit = {
    val redis = new SingleRedis("127.0.0.1", 6379)
    try {
      Seq("test:h1", "test:h2", "test:missing").foreach(redis.del)
      redis.hmset("test:h1", Map("a" -> "1"))
      redis.hset("test:h2", "b", "2")
      assertEquals(Seq(Map("a" -> "1"), Map(), Map("b" -> "2")), redis.hgetMany("test:h1", "test:missing", "test:h2"))
    } finally redis.shutdown()
  }

  @Test
  def pagedScansFindEveryKey(): Unit = {
    val redis = new SingleRedis("127.0.0.1", 6379)
    try {
      val keys = (1 to 40).map("test:scan:" + _).toSet
      keys.foreach(redis.set(_, "1"))
      // Recursion stops when the server hands back cursor 0; each page's keys are prepended to
      // those of the pages after it.
      def pages(cursor: String): List[String] = redis.scanKeys(cursor, "test:scan:*", Some(5), None, Some(3)) match {
        case ("0", found) => found
        case (next, found) => found ::: pages(next)
      }
      assertEquals(keys, pages("0").toSet)
    } finally redis.shutdown()
  }

  @Test
  def aFailedPipelineLeavesTheConnectionInStep(): Unit = {
    val redis = new SingleRedis("127.0.0.1", 6379)
    try {
      redis.set("test:step", "1")
      try redis.exec { p => p.set("test:queued", "2"); throw new IllegalStateException("the task fails") }
      catch { case e: IllegalStateException => }
      // Had the queued set's reply been left unread on the connection, this get could pick it up
      // instead of "1".
      assertEquals(Some("1"), redis.get("test:step"))
    } finally redis.shutdown()
  }
}
