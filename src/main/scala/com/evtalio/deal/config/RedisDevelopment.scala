/*
 * Gives a Redis implementation whose methods here keep no data and contact no server: reads answer
 * None, false, 0, an empty collection or an empty string, and writes report zero or an empty
 * reply. Code that mixes this trait in can make the same key, hash, list, set and sorted-set calls
 * as against a live store, but nothing written can be read back. Pipelined work depends on the
 * entry point: exec and syncAndReturnAll ignore the task, while syncAndReturnResponses runs it
 * against an inert pipeline. shutdown has nothing to release.
 */
package com.evtalio.deal.config

import com.evtalio.redis.{Pipeline, PipelineWrap, Redis}
import redis.clients.jedis._

trait RedisDevelopment extends Redis {

  /**
   * Always None, so callers take their miss path for every key, including one just passed to set.
   */
  override def get(key: String): Option[String] = {
    None
  }

  /**
   * Reports zero keys removed, even for a key just written with set.
   */
  override def del(key: String): Long = 0

  /**
   * Returns 0 rather than the Redis negative codes for a missing key or a key with no expiry, so
   * callers cannot tell those cases apart.
   */
  def ttl(key: String): Long = 0

  def expire(key: String, ttl: Int): Long = 0

  /**
   * Answers an empty string, not the usual OK reply, so a caller that compares the reply with OK
   * sees a failed write.
   */
  def set(key: String, value: String): String = ""

  /**
   * Zero is the Redis answer for a key that already exists, so a lock taken with setnx is never
   * acquired here.
   */
  def setnx(key: String, value: String): Long = 0

  override def exists(key: String): Boolean = false

  def getset(key: String, field: String): Option[String] = None

  def hget(key: String, field: String): Option[String] = None

  def hexists(key: String, field: String): Boolean = false

  def hgetAll(key: String): Map[String, String] = Map()

  /**
   * Empty however many keys are passed, so zipping the result with the keys yields nothing.
   */
  def hgetMany(keys: String*): Seq[Map[String, String]] = Seq()

  def hincrBy(key: String, field: String, increment: Long): Long = 0

  def hset(key: String, field: String, value: String): Long = 0

  def hdel(key: String, field: String): Long = 0

  /**
   * An empty Seq rather than one None per field, so looking up a result by field position throws.
   */
  def hmget(key: String, fields: String*): Seq[Option[String]] = Seq()

  def hmset(key: String, details: Map[String, String]): String = ""

  def incrby(key: String, increment: Int): Long = 0

  override def keys(pattern: String): List[String] = List()

  /**
   * These scanKeys and scan overloads have no declared result type, so theirs is inferred from the
   * body as Nil.type or (String, Nil.type).
   */
  def scanKeys(pattern: String) = Nil

  def scanKeys(pattern: String, count: Option[Int]) = Nil

  def scanKeys(pattern: String, count: Option[Int], matchResult: Option[String]) = Nil

  /**
   * Cursor "0" marks the end of a Redis SCAN, so a loop that repeats until the cursor returns to
   * "0" stops after one call with no keys.
   */
  def scanKeys(pattern: String, count: Option[Int], matchResult: Option[String], limit: Option[Int]) = ("0", Nil)

  def scanKeys(cursor: String, pattern: String, count: Option[Int], matchResult: Option[String], limit: Option[Int]) = ("0", Nil)

  def scan(cursor: String): List[String] = Nil

  def scan(cursor: String, `match`: String): List[String] = Nil

  def scanWithPagination(cursor: String, `match`: String): (String, List[String]) = ("0", Nil)

  def scanWithPagination(cursor: String, `match`: String, count: Int): (String, List[String]) = ("0", Nil)

  def scan(cursor: String, count: Int): List[String] = Nil

  def scan(cursor: String, `match`: String, count: Int): List[String] = Nil

  def incr(key: String): Long = 0

  def put(key: String, values: Map[String, String]): String = ""

  def smembers(key: String): Set[String] = Set()

  def scard(key: String): Long = 0

  /**
   * An empty string, not null or an Option, even though the set holds nothing.
   */
  def srandmember(key: String): String = ""

  def smove(source: String, destination: String, value: String): Long = 0

  def sadd(key: String, value: String): Long = 0

  def sismember(key: String, value: String): Boolean = false

  def srem(key: String, value: String): Long = 0

  def rpop(key: String): Option[String] = None

  def lpop(key: String): Option[String] = None

  override def spop(key: String): Option[String] = None

  /**
   * Returns at once with an empty Seq; the timeout is never waited out.
   */
  def brpop(timeout: Int, keys: String*): Seq[String] = Seq()

  /**
   * Also returns immediately, with an empty string in place of a moved element.
   */
  def brpoplpush(source: String, destination: String, timeout: Int): String = ""

  def llen(key: String): Long = 0

  def lrange(key: String, start: Long, end: Long): Seq[String] = Seq()

  def ltrim(key: String, start: Long, end: Long): String = ""

  def lrem(key: String, value: String, number: Long): Long = 0

  def lindex(key: String, index: Long): String = ""

  def lset(key: String, index: Long, value: String): String = ""

  def rpush(key: String, value: String*): Long = 0

  def lpush(key: String, value: String*): Long = 0

  def zadd(key: String, score: Double, value: String): Long = 0

  def zrem(key: String, member: String): Long = 0

  def zrevrange(key: String, start: Int, end: Int): Seq[String] = Seq()

  def zrevrangeWithScores(key: String, start: Int, end: Int): Seq[(String, Double)] = Seq()

  def zrange(key: String, start: Int, end: Int): Seq[String] = Seq()

  def zrangeWithScores(key: String, start: Int, end: Int): Seq[(String, Double)] = Seq()

  def zremrangeByRank(key: String, start: Int, end: Int): Long = 0

  def zremrangeByScore(key: String, start: Double, end: Double): Long = 0

  def zrank(key: String, member: String): Option[Long] = None

  def zrevrank(key: String, member: String): Option[Long] = None

  def zcard(key: String): Long = 0

  def zcount(key: String, start: Double, end: Double): Long = 0

  def zscore(key: String, member: String): Option[Double] = None

  /**
   * Returns 0.0 instead of the new score, so a score read after zincrBy looks unchanged.
   */
  def zincrBy(key: String, increment: Double, member: String): Double = 0.0

  /**
   * The task is never invoked, so commands it would queue and any other side effects in the
   * closure do not run.
   */
  override def exec(task: Pipeline => Unit) {}

  /**
   * Skips the task as well and gives Nil, so there is no reply per queued command.
   */
  override def syncAndReturnAll(task: Pipeline => Unit): Seq[AnyRef] = Nil

  /**
   * Unlike exec, this does run the task, so code inside it executes, and the T it produces is
   * returned unchanged.
   */
  override def syncAndReturnResponses[T](task: (PipelineWrap) => T): T = {
    // No-op pipeline: every command answers null
    task(new PipelineWrap(new Pipeline() {
      def lrem(key: String, value: String, num: Long): Response[Long] = null

      private def lindex(key: String, index: Long): Response[String] = null

      def scard(key: String): Response[Long] = null

      def srandmember(key: String): Response[String] = null

      def smove(source: String, destination: String, value: String): Response[Long] = null

      def hgetAll(key: String): Response[java.util.Map[String, String]] = null

      def ltrim(key: String, start: Long, end: Long): Response[String] = null

      def hdel(key: String, field: String): Response[Long] = null

      def zrangeWithScores(key: String, start: Int, end: Int): Response[java.util.Set[Tuple]] = null

      def zrevrangeWithScores(key: String, start: Int, end: Int): Response[java.util.Set[Tuple]] = null

      def set(key: String, value: String): Response[String] = null

      def get(key: String): Response[String] = null

      def zscore(key: String, member: String): Response[Double] = null

      def expire(key: String, ttl: Int): Response[Long] = null

      def hmget(key: String, fields: List[String]): Response[java.util.List[String]] = null

      private def llength(key: String): Response[Long] = null

      def put(key: String, values: Map[String, String]): Response[String] = null

      def hmset(key: String, details: Map[String, String]): Response[String] = null

      def setnx(key: String, value: String): Response[Long] = null

      def zrank(key: String, member: String): Response[Long] = null

      def sort(key: String, sp: SortingParams): Response[java.util.List[String]] = null

      def sismember(key: String, value: String): Response[Boolean] = null

      def smembers(key: String): Response[java.util.Set[String]] = null

      def hset(key: String, field: String, value: String): Response[Long] = null

      def zincrBy(key: String, increment: Double, member: String): Response[Double] = null

      def hget(key: String, field: String): Response[String] = null

      def zrange(key: String, start: Int, end: Int): Response[java.util.Set[String]] = null

      def srem(key: String, value: String): Response[Long] = null

      def sadd(key: String, value: String): Response[Long] = null

      def zrevrange(key: String, start: Int, end: Int): Response[java.util.Set[String]] = null

      def rpush(key: String, value: String): Response[Long] = null

      def hincrBy(key: String, field: String, increment: Long): Response[Long] = null

      def getset(key: String, field: String): Response[String] = null

      def zcard(key: String): Response[Long] = null

      private def zcount(key: String, start: Double, end: Double): Response[Long] = null

      def zrevrank(key: String, member: String): Response[Long] = null

      def del(key: String*): Response[Long] = null

      def zrem(key: String, member: String): Response[Long] = null

      def lrange(key: String, start: Long, end: Long): Response[java.util.List[String]] = null

      def exists(key: String): Response[Boolean] = null

      def incrby(key: String, increment: Int): Response[Long] = null

      def ttl(key: String): Response[Long] = null

      def hexists(key: String, field: String): Response[Boolean] = null

      def lpop(key: String): Response[String] = null

      def incr(key: String): Response[Long] = null

      def lpush(key: String, value: String): Response[Long] = null

      def zadd(key: String, score: Double, value: String): Response[Long] = null

      def zremrangeByRank(key: String, start: Int, end: Int): Response[Long] = null

      def zremrangeByScore(key: String, start: Double, end: Double): Response[Long] = null

      // These three have no declared result type, so theirs is inferred as Null.
      def llen(key: String) = null

      def brpoplpush(source: String, destination: String, timeout: Int) = null

      def brpop(keys: Seq[String]) = null
    }))
  }

  /**
   * Nothing to close, since no connection is ever opened.
   */
  def shutdown {}
}
