/*
 * Checks the cached get of RedisCacheable against a live Redis. A miss runs the body and stores
 * its result with the ttl, and a hit returns the stored value without running the body. A None
 * result is written only when the third argument is true. Each test first deletes its keys, so no
 * run sees another run's entries.
 */
package com.evtalio.deal.config

import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.{Before, Test}

case class CachedOffer(title: String, until: DateTime)

class RedisCacheableTest extends RedisCacheable {

  @Before
  def connect(): Unit = {
    // Init runs only while the instance is null, so later tests reuse the connection made by the
    // first.
    if (RedisCache.instance == null) RedisCache.init()
    Seq("test:offer", "test:none", "test:none:cached").foreach(redis.del)
  }

  @Test
  def missStoresTheBodyWithItsTtlAndHitSkipsIt(): Unit = {
    val offer = CachedOffer("spa", new DateTime(2026, 12, 15, 10, 0))
    assertEquals(Some(offer), get("test:offer", TEN_MINUTES)(Some(offer)))
    val ttl = redis.ttl("test:offer")
    // Right after the store, TEN_MINUTES leaves a ttl between 1 and 600 seconds.
    assertTrue(ttl > 0 && ttl <= 600)
    assertEquals(Some(offer), get[CachedOffer]("test:offer", TEN_MINUTES) { fail("body ran on a hit"); None })
    // an entry that cannot be read as the type asked for is a miss
    redis.set("test:offer", "\"spa\"")
    assertEquals(Some(offer), get("test:offer", TEN_MINUTES)(Some(offer)))
  }

  @Test
  def noneIsStoredOnlyWithCacheNone(): Unit = {
    assertEquals(None, get[String]("test:none", ONE_HOUR)(None))
    assertFalse(redis.exists("test:none"))
    assertEquals(None, get[String]("test:none:cached", ONE_HOUR, true)(None))
    // The stored None counts as a hit, so the Some from this body is never used.
    assertEquals(None, get[String]("test:none:cached", ONE_HOUR, true)(Some("new")))
  }
}
