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
}
