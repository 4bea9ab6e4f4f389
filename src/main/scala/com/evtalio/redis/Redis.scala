/*
 * Declares the Redis commands the application calls, one method for each command, with Scala
 * return types: Options, Seqs, Sets and pairs. Pipelined work goes through exec, syncAndReturnAll
 * or syncAndReturnResponses, whose tasks receive a Pipeline. The methods with bodies at the end
 * are defaults that an implementation with a server overrides. The companion object builds the
 * Jedis pool config and pool.
 */
package com.evtalio.redis

import redis.clients.jedis.{Jedis, JedisPool, JedisPoolConfig}

/**
 * The Redis commands the application uses, one method a command. SingleRedis runs them on a
 * server; RedisDevelopment answers them locally.
 */
trait Redis {

  def del(key: String): Long

  def get(key: String): Option[String]

  def ttl(key: String): Long

  def expire(key: String, ttl: Int): Long

  def set(key: String, value: String): String

  def setnx(key: String, value: String): Long

  def exists(key: String): Boolean

  def getset(key: String, field: String): Option[String]

  def hget(key: String, field: String): Option[String]

  def hexists(key: String, field: String): Boolean

  def hgetAll(key: String): Map[String, String]

  /**
   * Takes several hash keys and returns one map for each key.
   */
  def hgetMany(keys: String*): Seq[Map[String, String]]

  def hincrBy(key: String, field: String, increment: Long): Long

  def hset(key: String, field: String, value: String): Long

  def hdel(key: String, field: String): Long

  /**
   * One Option for each requested field, in the order the fields were given.
   */
  def hmget(key: String, fields: String*): Seq[Option[String]]

  def hmset(key: String, details: Map[String, String]): String

  def incrby(key: String, increment: Int): Long

  def incr(key: String): Long

  def keys(pattern: String): List[String]

  def scanKeys(pattern: String): List[String]

  def scanKeys(pattern: String, count: Option[Int]): List[String]

  def scanKeys(pattern: String, count: Option[Int], matchResult: Option[String]): List[String]

  /**
   * These two forms return a String together with the keys, where the shorter overloads return
   * only the keys; the five-argument form also takes a cursor String.
   */
  def scanKeys(pattern: String, count: Option[Int], matchResult: Option[String], limit: Option[Int]): (String, List[String])

  def scanKeys(cursor: String, pattern: String, count: Option[Int], matchResult: Option[String], limit: Option[Int]): (String, List[String])

  def scan(cursor: String): List[String]

  def scan(cursor: String, `match`: String): List[String]

  def scanWithPagination(cursor: String, `match`: String): (String, List[String])

  def scanWithPagination(cursor: String, `match`: String, count: Int): (String, List[String])

  def scan(cursor: String, count: Int): List[String]

  def scan(cursor: String, `match`: String, count: Int): List[String]

  def put(key: String, values: Map[String, String]): String

  def smembers(key: String): Set[String]

  def scard(key: String): Long

  def srandmember(key: String): String

  def smove(source: String, destination: String, value: String): Long

  def sadd(key: String, value: String): Long

  def srem(key: String, value: String): Long

  def sismember(key: String, value: String): Boolean

  def rpop(key: String): Option[String]

  def lpop(key: String): Option[String]

  def spop(key: String): Option[String]

  /**
   * The timeout comes first so that the keys can be varargs.
   */
  def brpop(timeout: Int, keys: String*): Seq[String]

  def brpoplpush(source: String, destination: String, timeout: Int): String

  def llen(key: String): Long

  def lrange(key: String, start: Long, end: Long): Seq[String]

  def ltrim(key: String, start: Long, end: Long): String

  def lset(key: String, index: Long, value: String): String

  def lrem(key: String, value: String, number: Long): Long

  def lindex(key: String, index: Long): String

  def rpush(key: String, value: String*): Long

  def lpush(key: String, value: String*): Long

  def zadd(key: String, score: Double, value: String): Long

  def zrem(key: String, member: String): Long

  def zrevrange(key: String, start: Int, end: Int): Seq[String]

  def zrevrangeWithScores(key: String, start: Int, end: Int): Seq[(String, Double)]

  def zrange(key: String, start: Int, end: Int): Seq[String]

  def zrangeWithScores(key: String, start: Int, end: Int): Seq[(String, Double)]

  def zrank(key: String, member: String): Option[Long]

  def zremrangeByScore(key: String, start: Double, end: Double): Long

  def zremrangeByRank(key: String, start: Int, end: Int): Long

  def zrevrank(key: String, member: String): Option[Long]

  def zcard(key: String): Long

  def zcount(key: String, start: Double, end: Double): Long

  def zscore(key: String, member: String): Option[Double]

  def zincrBy(key: String, increment: Double, member: String): Double

  /** Runs the task's commands in one pipeline, synced at the end. */
  def exec(task: Pipeline => Unit): Unit

  /** Like exec, and returns every command's reply in order. */
  def syncAndReturnAll(task: Pipeline => Unit): Seq[AnyRef]

  /** The task queues commands and returns their Responses, which can be read once this returns. */
  def syncAndReturnResponses[T](task: PipelineWrap => T): T

  // Without a server (RedisDevelopment) the commands below answer as RedisDevelopment's others
  // do: empty replies and zero counts. watch has no such reply and refuses.

  def ping(): String = ""

  /**
   * A null reply here stands for the empty reply of the stubs.
   */
  def eval(script: String, keyCount: Int, args: String*): AnyRef = null

  /**
   * Passes a key count of 0 and no arguments, so overriding the three-argument form also changes
   * this one; evalsha(hash) below works the same way.
   */
  def eval(script: String): AnyRef = eval(script, 0)

  def evalsha(script: String, keyCount: Int, args: String*): AnyRef = null

  def evalsha(hash: String): AnyRef = evalsha(hash, 0)

  /**
   * One None for each key, so the result has as many entries as keys were asked for, in the same
   * order.
   */
  def mget(keys: String*): Seq[Option[String]] = keys.map(_ => None)

  def mset(keyvalues: (String, String)*): String = ""

  def scriptLoad(script: String): String = ""

  /**
   * Returns a boxed java.lang.Long, not a Scala Long like the other counts.
   */
  def zinterStore(key: String, strings: String*): java.lang.Long = 0L

  def zunionStore(key: String, strings: String*): java.lang.Long = 0L

  def flushAll(): String = ""

  /**
   * Throws before the task runs, so nothing in the task reaches Redis.
   */
  def watch[T](keys: String*)(task: Jedis => T): T =
    throw new UnsupportedOperationException("watch needs a Redis server")

  /**
   * The task is never called, so any commands it would queue are not run.
   */
  def execSingle(task: SinglePipeline => Unit): Unit = {}

  /**
   * Returns Nil without calling the task.
   */
  def syncAndReturnAllSingle(task: SinglePipeline => Unit): Seq[AnyRef] = Nil
}

object Redis {

  /**
   * maxTotal and maxIdle are both poolSize, so as many idle connections may be kept as the pool
   * can open.
   */
  def config(poolSize: Int): JedisPoolConfig = {
    val config = new JedisPoolConfig
    config.setMaxTotal(poolSize)
    config.setMaxIdle(poolSize)
    config
  }

  /**
   * timeout is in milliseconds; None connects without a password.
   */
  def pool(config: JedisPoolConfig, host: String, port: Int, pwd: Option[String], timeout: Int): JedisPool =
    // orNull passes a null password to Jedis when pwd is None.
    new JedisPool(config, host, port, timeout, pwd.orNull)
}
