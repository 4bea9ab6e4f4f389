/*
 * Declares the commands that can be queued on a Redis pipeline, each answered with a Jedis
 * Response rather than a value. SinglePipeline implements it over a Jedis pipeline, and
 * PipelineWrap carries one into a syncAndReturnResponses task. A caller queues commands, keeps
 * their Responses, and reads them only after the pipeline syncs. The signatures differ in places
 * from the Redis trait's same-named methods, for example in how brpop and hmget take their
 * arguments.
 */
package com.evtalio.redis

import redis.clients.jedis.{Response, SortingParams, Tuple}

/**
 * Commands queued on a pipeline: each Response can be read only after the pipeline syncs.
 */
trait Pipeline {
  /**
   * The value comes before the count here; SinglePipeline reorders them into the count-then-value
   * order of the Jedis call.
   */
  def lrem(key: String, value: String, num: Long): Response[Long]
  def scard(key: String): Response[Long]
  def srandmember(key: String): Response[String]
  def smove(source: String, destination: String, value: String): Response[Long]
  def hgetAll(key: String): Response[java.util.Map[String, String]]
  def ltrim(key: String, start: Long, end: Long): Response[String]
  def hdel(key: String, field: String): Response[Long]
  def zrangeWithScores(key: String, start: Int, end: Int): Response[java.util.Set[Tuple]]
  def zrevrangeWithScores(key: String, start: Int, end: Int): Response[java.util.Set[Tuple]]
  def set(key: String, value: String): Response[String]
  def get(key: String): Response[String]
  def zscore(key: String, member: String): Response[Double]
  def expire(key: String, ttl: Int): Response[Long]
  /**
   * Takes the fields as a List, where Redis.hmget takes them as varargs; SinglePipeline spreads
   * the list into the Jedis call.
   */
  def hmget(key: String, fields: List[String]): Response[java.util.List[String]]
  /**
   * Same reply as hmset: in SinglePipeline put is only a call to hmset.
   */
  def put(key: String, values: Map[String, String]): Response[String]
  def hmset(key: String, details: Map[String, String]): Response[String]
  def setnx(key: String, value: String): Response[Long]
  def zrank(key: String, member: String): Response[Long]
  def sort(key: String, sp: SortingParams): Response[java.util.List[String]]
  def sismember(key: String, value: String): Response[Boolean]
  def smembers(key: String): Response[java.util.Set[String]]
  def hset(key: String, field: String, value: String): Response[Long]
  def zincrBy(key: String, increment: Double, member: String): Response[Double]
  def hget(key: String, field: String): Response[String]
  def zrange(key: String, start: Int, end: Int): Response[java.util.Set[String]]
  def srem(key: String, value: String): Response[Long]
  def sadd(key: String, value: String): Response[Long]
  def zrevrange(key: String, start: Int, end: Int): Response[java.util.Set[String]]
  def rpush(key: String, value: String): Response[Long]
  def hincrBy(key: String, field: String, increment: Long): Response[Long]
  /**
   * The second parameter is the new value stored under key, despite its name.
   */
  def getset(key: String, field: String): Response[String]
  def zcard(key: String): Response[Long]
  def zrevrank(key: String, member: String): Response[Long]
  /**
   * Several keys go in one command, so the single Response holds one count for all of them.
   */
  def del(key: String*): Response[Long]
  def zrem(key: String, member: String): Response[Long]
  def lrange(key: String, start: Long, end: Long): Response[java.util.List[String]]
  def exists(key: String): Response[Boolean]
  def incrby(key: String, increment: Int): Response[Long]
  def ttl(key: String): Response[Long]
  def hexists(key: String, field: String): Response[Boolean]
  def lpop(key: String): Response[String]
  def incr(key: String): Response[Long]
  def lpush(key: String, value: String): Response[Long]
  def zadd(key: String, score: Double, value: String): Response[Long]
  def zremrangeByRank(key: String, start: Int, end: Int): Response[Long]
  def zremrangeByScore(key: String, start: Double, end: Double): Response[Long]
  def llen(key: String): Response[Long]
  def brpoplpush(source: String, destination: String, timeout: Int): Response[String]
  /**
   * Unlike Redis.brpop, there is no separate timeout parameter: the Seq is passed to Jedis as its
   * whole argument list.
   */
  def brpop(keys: Seq[String]): Response[java.util.List[String]]
}

/**
 * Hands a pipeline to a syncAndReturnResponses task.
 */
class PipelineWrap(val pipeline: Pipeline)
