/*
 * Implements Pipeline by forwarding each command to a Jedis pipeline and returning the Jedis
 * Response, with its type parameter changed where needed. Jedis types its numeric and flag replies
 * as java.lang.Long, Double or Boolean, while the Pipeline signatures use the Scala types. The
 * `as` helper changes only the static type. The Responses are the Jedis ones, so they can be read
 * only after the owning pipeline is synced.
 */
package com.evtalio.redis

import redis.clients.jedis
import redis.clients.jedis.{Response, SortingParams, Tuple}

import scala.collection.JavaConversions._

/**
 * Pipeline over a Jedis pipeline. Jedis answers numbers and flags boxed, which the Scala types
 * unbox when read.
 */
class SinglePipeline(p: jedis.Pipeline) extends Pipeline {

  /**
   * Casts only the type parameter: the same Response object is returned. Because generics are
   * erased, the Scala Long, Double or Boolean is unboxed when a caller reads get() into that type,
   * not here.
   */
  private def as[T](response: Response[_]): Response[T] = response.asInstanceOf[Response[T]]

  /**
   * Jedis takes the count before the value, so the Pipeline's (key, value, num) order is swapped
   * here.
   */
  def lrem(key: String, value: String, num: Long): Response[Long] = as(p.lrem(key, num, value))
  def scard(key: String): Response[Long] = as(p.scard(key))
  def srandmember(key: String): Response[String] = p.srandmember(key)
  def smove(source: String, destination: String, value: String): Response[Long] = as(p.smove(source, destination, value))
  def hgetAll(key: String): Response[java.util.Map[String, String]] = p.hgetAll(key)
  def ltrim(key: String, start: Long, end: Long): Response[String] = p.ltrim(key, start, end)
  def hdel(key: String, field: String): Response[Long] = as(p.hdel(key, field))
  def zrangeWithScores(key: String, start: Int, end: Int): Response[java.util.Set[Tuple]] = p.zrangeWithScores(key, start, end)
  def zrevrangeWithScores(key: String, start: Int, end: Int): Response[java.util.Set[Tuple]] = p.zrevrangeWithScores(key, start, end)
  def set(key: String, value: String): Response[String] = p.set(key, value)
  def get(key: String): Response[String] = p.get(key)
  def zscore(key: String, member: String): Response[Double] = as(p.zscore(key, member))
  def expire(key: String, ttl: Int): Response[Long] = as(p.expire(key, ttl))
  /**
   * The List is spread into Jedis's varargs.
   */
  def hmget(key: String, fields: List[String]): Response[java.util.List[String]] = p.hmget(key, fields: _*)
  /**
   * No command of its own: put queues the same HMSET as hmset, so both give the same reply.
   */
  def put(key: String, values: Map[String, String]): Response[String] = hmset(key, values)
  /**
   * The Scala Map goes to Jedis as a java.util.Map through the JavaConversions import.
   */
  def hmset(key: String, details: Map[String, String]): Response[String] = p.hmset(key, details)
  def setnx(key: String, value: String): Response[Long] = as(p.setnx(key, value))
  def zrank(key: String, member: String): Response[Long] = as(p.zrank(key, member))
  def sort(key: String, sp: SortingParams): Response[java.util.List[String]] = p.sort(key, sp)
  def sismember(key: String, value: String): Response[Boolean] = as(p.sismember(key, value))
  def smembers(key: String): Response[java.util.Set[String]] = p.smembers(key)
  def hset(key: String, field: String, value: String): Response[Long] = as(p.hset(key, field, value))
  def zincrBy(key: String, increment: Double, member: String): Response[Double] = as(p.zincrby(key, increment, member))
  def hget(key: String, field: String): Response[String] = p.hget(key, field)
  def zrange(key: String, start: Int, end: Int): Response[java.util.Set[String]] = p.zrange(key, start, end)
  def srem(key: String, value: String): Response[Long] = as(p.srem(key, value))
  def sadd(key: String, value: String): Response[Long] = as(p.sadd(key, value))
  def zrevrange(key: String, start: Int, end: Int): Response[java.util.Set[String]] = p.zrevrange(key, start, end)
  def rpush(key: String, value: String): Response[Long] = as(p.rpush(key, value))
  def hincrBy(key: String, field: String, increment: Long): Response[Long] = as(p.hincrBy(key, field, increment))
  /**
   * The second argument is passed as GETSET's new value.
   */
  def getset(key: String, field: String): Response[String] = p.getSet(key, field)
  def zcard(key: String): Response[Long] = as(p.zcard(key))
  def zrevrank(key: String, member: String): Response[Long] = as(p.zrevrank(key, member))
  /**
   * All keys go in one DEL, so the count covers every key that was removed.
   */
  def del(key: String*): Response[Long] = as(p.del(key: _*))
  def zrem(key: String, member: String): Response[Long] = as(p.zrem(key, member))
  def lrange(key: String, start: Long, end: Long): Response[java.util.List[String]] = p.lrange(key, start, end)
  /**
   * Ascribing the type PipelineBase makes the compiler pick that type's exists(String) method for
   * this call.
   */
  def exists(key: String): Response[Boolean] = as((p: jedis.PipelineBase).exists(key))
  def incrby(key: String, increment: Int): Response[Long] = as(p.incrBy(key, increment))
  def ttl(key: String): Response[Long] = as(p.ttl(key))
  def hexists(key: String, field: String): Response[Boolean] = as(p.hexists(key, field))
  def lpop(key: String): Response[String] = p.lpop(key)
  def incr(key: String): Response[Long] = as(p.incr(key))
  def lpush(key: String, value: String): Response[Long] = as(p.lpush(key, value))
  def zadd(key: String, score: Double, value: String): Response[Long] = as(p.zadd(key, score, value))
  def zremrangeByRank(key: String, start: Int, end: Int): Response[Long] = as(p.zremrangeByRank(key, start, end))
  def zremrangeByScore(key: String, start: Double, end: Double): Response[Long] = as(p.zremrangeByScore(key, start, end))
  def llen(key: String): Response[Long] = as(p.llen(key))
  def brpoplpush(source: String, destination: String, timeout: Int): Response[String] = p.brpoplpush(source, destination, timeout)
  /**
   * The whole Seq is passed as Jedis's varargs; no timeout argument is added here.
   */
  def brpop(keys: Seq[String]): Response[java.util.List[String]] = p.brpop(keys: _*)
}
