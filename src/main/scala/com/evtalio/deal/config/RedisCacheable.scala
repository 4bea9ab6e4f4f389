package com.evtalio.deal.config

import com.evtalio.redis.Redis
import com.mongodb.DBObject
import com.mongodb.util.JSON
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.json._
import net.liftweb.json.ext.JodaTimeSerializers

/**
 * Values cached in Redis as JSON (lift-json, Joda dates included; a Mongo record as its document).
 * On a miss the body runs and a Some is stored with the ttl (seconds; None never expires); None is
 * stored only with cacheNone, and reads back as None without running the body. An entry that cannot
 * be read counts as a miss.
 */
trait RedisCacheable {
  val TEN_SECONDS = Some(10)
  val TEN_MINUTES = Some(10 * 60)
  val ONE_HOUR = Some(60 * 60)
  val ONE_DAY = Some(24 * 60 * 60)

  private val cacheFormats = DefaultFormats ++ JodaTimeSerializers.all

  // Read on each use: RedisCache.instance is null until RedisCache.init.
  def redis: Redis = RedisCache.instance

  def mkKey(parts: Any*): String = parts.mkString(":")

  def get[T](key: String)(implicit m: Manifest[T]): Option[T] = redis.get(key).flatMap(readCached[T]).flatten

  def get[T](key: String, ttl: Option[Int])(body: => Option[T])(implicit m: Manifest[T]): Option[T] =
    get(key, ttl, false)(body)

  def get[T](key: String, ttl: Option[Int], cacheNone: Boolean)(body: => Option[T])(implicit m: Manifest[T]): Option[T] =
    redis.get(key).flatMap(readCached[T]) match {
      case Some(cached) => cached
      case None =>
        val value = body
        if (value.isDefined || cacheNone) set(key, ttl, value)
        value
    }

  def get[T](key: String, ttl: Option[Int], body: => Option[T])(implicit m: Manifest[T], d: DummyImplicit): Option[T] =
    get(key, ttl, false)(body)

  def get[T](key: String, ttl: Option[Int], cacheNone: Boolean, body: => Option[T])(implicit m: Manifest[T], d: DummyImplicit): Option[T] =
    get(key, ttl, cacheNone)(body)

  def get[T](key: String, ttl: Option[Int], cacheNone: Boolean, body: () => Option[T])(implicit m: Manifest[T], d: DummyImplicit, d2: DummyImplicit): Option[T] =
    get(key, ttl, cacheNone)(body())

  def set[T](key: String, ttl: Option[Int], value: T): Unit = {
    val json = value match {
      // a Mongo record as its stored document, which lift-json would not read back
      case Some(r: MongoRecord[_]) => JSON.serialize(r.asDBObject)
      case r: MongoRecord[_] => JSON.serialize(r.asDBObject)
      case _ => compact(render(Extraction.decompose(value)(cacheFormats) match {
        case JNothing => JNull
        case other => other
      }))
    }
    redis.set(key, json)
    ttl.foreach(redis.expire(key, _))
  }

  // Some(None) is a cached None; None an entry that cannot be read. A cons-list type (a caller's
  // `case deals @ head :: tail => Some(deals)`) reads as a List.
  private def readCached[T](json: String)(implicit m: Manifest[T]): Option[Option[T]] = parse(json) match {
    case JNull => Some(None)
    case _ if classOf[MongoRecord[_]].isAssignableFrom(m.runtimeClass) =>
      Some(Some(m.runtimeClass.newInstance.asInstanceOf[MongoRecord[_]].meta.fromDBObject(JSON.parse(json).asInstanceOf[DBObject]).asInstanceOf[T]))
    case value =>
      val read = if (m.runtimeClass == classOf[::[_]]) Manifest.classType(classOf[List[_]], m.typeArguments.head).asInstanceOf[Manifest[T]] else m
      value.extractOpt[T](cacheFormats, read).map(Some(_))
  }

  /** Cached in this JVM, for values read on every request. */
  def localGet[T](key: String, ttl: Option[Int])(body: => Option[T]): Option[T] = LocalCache.get(key, ttl)(body)
}
