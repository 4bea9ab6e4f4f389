/*
 * Holds one process-wide Redis client, set by init from a supplied client or from a SingleRedis
 * built from properties.
 */
package com.evtalio.deal.config

import _root_.com.evtalio.redis.{SingleRedis, Redis}
import net.liftweb.util.Props

object RedisCache {

  /**
   * Stays null until init runs, so init must come before any use; calling init again replaces the
   * client.
   */
  var instance: Redis = _

  def init(redis: Option[Redis] = None): Unit = {

    instance = redis getOrElse {
      val host = Props get "redis_cache.host" getOrElse "localhost"
      // With neither property set, the client connects to localhost:6379.
      val port = Props getInt "redis_cache.port" getOrElse 6379

      new SingleRedis(
        host,
        port
      )
    }
  }
}
