package com.evtalio.deal.config

import java.util.concurrent.ConcurrentHashMap

/**
 * In-JVM cache. A value is kept until its ttl (seconds; None never expires) runs out, and a body
 * that gives None is asked again next time.
 */
class LocalCache {
  private val entries = new ConcurrentHashMap[String, (Long, Any)]

  def get[T](key: String, ttl: Option[Int])(body: => Option[T]): Option[T] = {
    val now = System.currentTimeMillis
    Option(entries.get(key)) match {
      case Some((expires, value)) if expires > now => Some(value.asInstanceOf[T])
      case _ =>
        val value = body
        value.foreach(v => entries.put(key, (ttl.map(now + _ * 1000L).getOrElse(Long.MaxValue), v)))
        value
    }
  }
}

object LocalCache extends LocalCache

object LocalCacheTTL {
  val TEN_MINUTES = Some(10 * 60)
  val ONE_HOUR = Some(60 * 60)
  val ONE_DAY = Some(24 * 60 * 60)
}

object LocalCacheKeys {
  val ALL_REGIONS = "regions:all"
  val MAILINGLIST_REGIONS = "regions:mailinglist"
}

/**
 * Values of T cached in this JVM, in LocalCache unless another cache is injected.
 */
trait LocalCacheable[T] {
  private var cache: LocalCache = LocalCache

  def inject(cache: LocalCache): Unit = this.cache = cache

  def mkKey(parts: Any*): String = parts.mkString(":")

  def get(key: String, ttl: Option[Int])(body: => Option[T]): Option[T] = cache.get(key, ttl)(body)

  def get(key: String, ttl: Option[Int], body: => Option[T])(implicit d: DummyImplicit): Option[T] = get(key, ttl)(body)
}

/**
 * Any value cached in this JVM, in LocalCache.
 */
trait MemCacheable {
  val ONE_MINUTE = Some(60)
  val FIVE_MINUTES = Some(5 * 60)
  val TEN_MINUTES = Some(10 * 60)

  def get[T](key: String, ttl: Option[Int])(body: => Option[T]): Option[T] = LocalCache.get(key, ttl)(body)

  def get[T](key: String, ttl: Option[Int], body: () => Option[T])(implicit d: DummyImplicit): Option[T] = get(key, ttl)(body())
}
