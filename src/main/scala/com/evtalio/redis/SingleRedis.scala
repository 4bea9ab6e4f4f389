/*
 * Wraps a Jedis connection pool so that each Redis command borrows one connection through run,
 * uses it and hands it back. Most methods are a single run call whose lambda turns Jedis's Java
 * results into Scala types: null replies become Option, and Java lists, sets and maps become Scala
 * collections. The pipelined methods open a pipeline on one borrowed connection, give the task a
 * SinglePipeline wrapper, and sync before the connection goes back. scanKeys loops SCAN on one
 * connection, filtering each page by an optional regex, until the server's cursor is "0" or a
 * limit is passed. shutdown destroys the pool.
 */
package com.evtalio.redis

import java.util

import redis.clients.jedis.{Jedis, JedisPool, ScanParams}

import scala.collection.JavaConversions._

/**
  * Jedis-backed implementation of the Redis trait using a thread-safe pool
  */
class SingleRedis(pool: JedisPool) extends Redis {

	/**
	  * Creates a new Redis connection pool with a given configuration.
	  */
	def this(host: String, port: Int, pwd: Option[String] = None, timeout: Int = 1000 * 60 * 60, poolSize: Int = 60) = {
		// Builds the pool from Redis.config(poolSize) plus host, port, optional password and
		// timeout. The default timeout is 1000 * 60 * 60 = 3,600,000, which in Jedis's
		// milliseconds is one hour.
		this(Redis.pool(Redis.config(poolSize), host, port, pwd, timeout))
	}

	override def ping(): String = run(_.ping())

	override def del(key: String): Long = run(_.del(key))

	/**
	 * Jedis returns null for a missing key, and Option turns that into None.
	 */
	override def get(key: String): Option[String] = run(redis => Option(redis.get(key)))

	override def ttl(key: String): Long = run(_.ttl(key))

	override def expire(key: String, ttl: Int): Long = run(_.expire(key, ttl))

	override def eval(script: String, keyCount: Int, args: String*): AnyRef = run(_.eval(script, keyCount, args: _*))

	/**
	 * Runs the script with keyCount 0 and no arguments, so KEYS and ARGV are both empty.
	 */
	override def eval(script: String): AnyRef = eval(script, 0)

	override def evalsha(script: String, keyCount: Int, args: String*): AnyRef = run(_.evalsha(script, keyCount, args: _*))

	override def evalsha(hash: String): AnyRef = evalsha(hash, 0)

	override def set(key: String, value: String): String = run(_.set(key, value))

	override def setnx(key: String, value: String): Long = run(_.setnx(key, value))

	override def exists(key: String): Boolean = run(_.exists(key))

	/**
	 * Replies come back in the order of keys, and a key with no value becomes None at its own
	 * position.
	 */
	override def mget(keys: String*) = run(_.mget(keys: _*).map(Option(_)))

	/**
	 * Flattens the pairs into the alternating list MSET expects, e.g. ("a","1"),("b","2") becomes
	 * "a","1","b","2".
	 */
	override def mset(keyvalues: (String, String)*): String = run(_.mset(keyvalues.flatMap(t => Seq(t._1, t._2)): _*))

	override def getset(key: String, field: String): Option[String] = run(redis => Option(redis.getSet(key, field)))

	override def hget(key: String, field: String): Option[String] = run(redis => Option(redis.hget(key, field)))

	override def hexists(key: String, field: String): Boolean = run(_.hexists(key, field))

	override def hgetAll(key: String): Map[String, String] = run(_.hgetAll(key).toMap)

	override def hgetMany(keys: String*): Seq[Map[String, String]] = {
		// Queues one HGETALL per key on a single pipeline, so all hashes are fetched in one round
		// trip, and replies come back in key order.
		val results = syncAndReturnAll(pipeline => keys.foreach(pipeline.hgetAll))
		val seq = Seq.newBuilder[Map[String, String]]
		// The cast relies on only hgetAll commands having been queued above, so every reply is a
		// hash map.
		results.foreach(r => seq += r.asInstanceOf[util.HashMap[String, String]].toMap)
		seq.result()
	}

	override def hincrBy(key: String, field: String, increment: Long): Long = run(_.hincrBy(key, field, increment))

	override def hset(key: String, field: String, value: String): Long = run(_.hset(key, field, value))

	override def hdel(key: String, field: String): Long = run(_.hdel(key, field))

	/**
	 * The result lines up with fields, and a missing field is None.
	 */
	override def hmget(key: String, fields: String*): Seq[Option[String]] = run(_.hmget(key, fields: _*).map(Option(_)))

	override def hmset(key: String, details: Map[String, String]): String = run(_.hmset(key, details))

	override def incrby(key: String, increment: Int): Long = run(_.incrBy(key, increment))

	override def incr(key: String): Long = run(_.incr(key))

	override def keys(pattern: String): List[String] = run(_.keys(pattern).toList)

	/**
	 * Starts a fresh scan at cursor "0" with no count, regex or limit, then drops the returned
	 * cursor and keeps only the keys.
	 */
	override def scanKeys(pattern: String): List[String] = scanKeys(pattern, None, None, None)._2

	override def scanKeys(pattern: String, count: Option[Int]): List[String] = scanKeys(pattern, count, None, None)._2

	override def scanKeys(pattern: String, count: Option[Int], matchResult: Option[String]): List[String] =
		scanKeys(pattern, count, matchResult, None)._2

	override def scanKeys(pattern: String, count: Option[Int], matchResult: Option[String], limit: Option[Int]): (String, List[String]) =
		scanKeys("0", pattern, count, matchResult, limit)

	override def scanKeys(cursor: String, pattern: String, count: Option[Int], matchResult: Option[String], limit: Option[Int]): (String, List[String]) = {
		// pattern is matched by the server as a glob; matchResult is a regex applied here with
		// findFirstMatchIn, so a partial match is enough: "user" keeps "olduser:1".
		val regex = matchResult.map(_.r)
		val params = new ScanParams
		params `match`(pattern)
		// COUNT is only a hint to the server about how many keys to look at per call, not an exact
		// page size.
		if (count.nonEmpty) params count(count.get)
		// follows the cursor until the server reports "0" or the limit is exceeded
		def iterateScan(cursor: String, acc: List[String], jedis: Jedis): (String, List[String]) = {
			val result = jedis.scan(cursor, params)
			val _cursor: String = result.getStringCursor
			val _list = result.getResult.toList
			// Filtering comes before the limit check, so the limit counts only the keys that pass
			// the regex.
			val accList = if (regex.nonEmpty) {
				_list.filter { key =>
					regex.get.findFirstMatchIn(key) match {
						case Some(_) => true
						case _ => false
					}
				}
			} else _list
			// Each new batch goes in front of the earlier ones, and the final reverse flips
			// everything. Batches [a,b,c] then [d,e] give d,e,a,b,c, returned as c,b,a,e,d, so the
			// order is not SCAN order.
			val finalList = accList ::: acc
			// Checked only after a whole batch is added, and that batch is kept whole: the cursor
			// returned is the one after it, so a key cut from it would be found by no later page.
			// With limit 5 and batches of 3, the second batch brings 6 keys and all 6 are returned.
			if (limit.nonEmpty && finalList.length > limit.get) (_cursor, finalList.reverse)
			else if (_cursor == "0") ("0", finalList.reverse)
			else iterateScan(_cursor, finalList, jedis)
		}
		// All pages use one borrowed connection. A returned cursor of "0" means the scan finished.
		// Any other cursor can be passed back in to resume.
		run {
			iterateScan(cursor, List(), _)
		}
	}

	/**
	 * One SCAN call only: the next cursor is dropped, so the caller gets a single page and can't
	 * continue from it.
	 */
	override def scan(cursor: String): List[String] = run(_.scan(cursor).getResult.toList)

	override def scan(cursor: String, `match`: String): List[String] = {
		val params = new ScanParams
		params `match`(`match`)
		run(_.scan(cursor, params).getResult.toList)
	}

	/**
	 * Uses a default COUNT hint of 10.
	 */
	override def scanWithPagination(cursor: String, `match`: String): (String, List[String]) = scanWithPagination(cursor, `match`, 10)

	override def scanWithPagination(cursor: String, `match`: String, count: Int): (String, List[String]) = {
		val params = new ScanParams
		params `match`(`match`)
		params count(count)
		run { redis =>
			// Returns the server's next cursor with the page, and "0" marks the end.
			val result = redis.scan(cursor, params)
			(result.getStringCursor, result.getResult.toList)
		}
	}

	override def scan(cursor: String, count: Int): List[String] = {
		val params = new ScanParams
		params count(count)
		run(_.scan(cursor, params).getResult.toList)
	}

	override def scan(cursor: String, `match`: String, count: Int): List[String] = {
		val params = new ScanParams
		params `match`(`match`)
		params count(count)
		run(_.scan(cursor, params).getResult.toList)
	}

	/**
	 * Same command as hmset: the map's entries are written as fields of the hash at key.
	 */
	override def put(key: String, values: Map[String, String]) = run(_.hmset(key, values))

	override def smembers(key: String): Set[String] = run(_.smembers(key).toSet)

	override def scard(key: String): Long = run(_.scard(key))

	override def srandmember(key: String): String = run(_.srandmember(key))

	override def smove(source: String, destination: String, value: String): Long = run(_.smove(source, destination, value))

	override def sadd(key: String, value: String): Long = run(_.sadd(key, value))

	override def srem(key: String, value: String): Long = run(_.srem(key, value))

	override def sismember(key: String, value: String): Boolean = run(_.sismember(key, value))

	override def scriptLoad(script: String): String = run(_.scriptLoad(script))

	override def rpop(key: String): Option[String] = run(redis => Option(redis.rpop(key)))

	override def lpop(key: String): Option[String] = run(redis => Option(redis.lpop(key)))

	override def spop(key: String): Option[String] = run(redis => Option(redis.spop(key)))

	override def brpop(timeout: Int, keys: String*): Seq[String] = run(_.brpop(timeout, keys: _*).toSeq)

	override def brpoplpush(source: String, destination: String, timeout: Int): String = run(_.brpoplpush(source, destination, timeout))

	override def llen(key: String): Long = run(_.llen(key))

	override def lrange(key: String, start: Long, end: Long): Seq[String] = run(_.lrange(key, start, end).toSeq)

	override def ltrim(key: String, start: Long, end: Long): String = run(_.ltrim(key, start, end))

	override def lset(key: String, index: Long, value: String): String = run(_.lset(key, index, value))

	/**
	 * Jedis takes the count before the value, so the arguments are swapped here.
	 */
	override def lrem(key: String, value: String, number: Long): Long = run(_.lrem(key, number, value))

	override def lindex(key: String, index: Long): String = run(_.lindex(key, index))

	override def rpush(key: String, value: String*): Long = run(_.rpush(key, value: _*))

	override def lpush(key: String, value: String*): Long = run(_.lpush(key, value: _*))

	override def zadd(key: String, score: Double, value: String): Long = run(_.zadd(key, score, value))

	override def zrem(key: String, member: String): Long = run(_.zrem(key, member))

	override def zrevrange(key: String, start: Int, end: Int): Seq[String] = run(_.zrevrange(key, start, end).toSeq)

	override def zrevrangeWithScores(key: String, start: Int, end: Int): Seq[(String, Double)] = run(_.zrevrangeWithScores(key, start, end).toSeq.map(t => (t.getElement, t.getScore)))

	override def zrange(key: String, start: Int, end: Int): Seq[String] = run(_.zrange(key, start, end).toSeq)

	override def zrangeWithScores(key: String, start: Int, end: Int): Seq[(String, Double)] = run(_.zrangeWithScores(key, start, end).toSeq.map(t => (t.getElement, t.getScore)))

	/**
	 * ZRANK replies null when the member is absent, which becomes None; otherwise the boxed rank
	 * is unboxed.
	 */
	override def zrank(key: String, member: String): Option[Long] = run(redis => Option(redis.zrank(key, member)).map(_.longValue()))

	override def zremrangeByScore(key: String, start: Double, end: Double): Long = run(_.zremrangeByScore(key, start, end))

	override def zremrangeByRank(key: String, start: Int, end: Int): Long = run(_.zremrangeByRank(key, start, end))

	override def zrevrank(key: String, member: String): Option[Long] = run(redis => Option(redis.zrevrank(key, member)).map(_.longValue()))

	override def zcard(key: String): Long = run(_.zcard(key))

	override def zcount(key: String, start: Double, end: Double): Long = run(_.zcount(key, start, end))

	/**
	 * A missing member gives a null score, which becomes None.
	 */
	override def zscore(key: String, member: String): Option[Double] = run(redis => Option(redis.zscore(key, member)).map(_.doubleValue()))

	override def zincrBy(key: String, increment: Double, member: String): Double = run(_.zincrby(key, increment, member))

	override def zinterStore(key: String, strings: String*): java.lang.Long = run(_.zinterstore(key, strings: _*))

	override def zunionStore(key: String, strings: String*): java.lang.Long = run(_.zunionstore(key, strings: _*))

	/**
	 * FLUSHALL deletes the keys of every database on the server, not only the current one.
	 */
	override def flushAll(): String = run(_.flushAll())

	/**
	 * Borrows one pooled connection per call and always hands it back in the finally block, even
	 * when task throws. close resets it first: commands of a pipeline not synced are sent and their
	 * replies read, a WATCH is undone, and a broken connection is dropped. Task must not keep the
	 * Jedis past its return.
	 */
	def run[T](task: Jedis => T): T = {
		val redis = pool.getResource
		try {
			task(redis)
		} finally {
			redis.close()
		}
	}

	override def watch[T](keys: String*)(task: (Jedis) => T): T = {
		run{ redis =>
			// WATCH applies only to this connection, so task must run its MULTI/EXEC on the Jedis
			// it is given; run's close undoes the watch afterwards.
			redis.watch(keys: _*)
			task(redis)
		}
	}

	override def exec(task: (Pipeline) => Unit): Unit = {
		run { redis =>
			val pipeline = redis.pipelined()
			task(new SinglePipeline(pipeline))
			// Queued commands are not sent until sync; if task throws first, run's close sends them.
			pipeline sync()
		}
	}

	/**
	 * Same steps as exec, but task is typed to take the concrete SinglePipeline.
	 */
	override def execSingle(task: (SinglePipeline) => Unit): Unit = {
		run { redis =>
			val pipeline = redis.pipelined()
			task(new SinglePipeline(pipeline))
			pipeline sync()
		}
	}

	override def syncAndReturnAll(task: (Pipeline) => Unit): Seq[AnyRef] = {
		run { redis =>
			val pipeline = redis.pipelined()
			task(new SinglePipeline(pipeline))
			// Sends every queued command and returns their replies in the order they were queued,
			// one entry per command.
			pipeline.syncAndReturnAll().toSeq
		}
	}

	override def syncAndReturnAllSingle(task: (SinglePipeline) => Unit): Seq[AnyRef] = {
		run { redis =>
			val pipeline = redis.pipelined()
			task(new SinglePipeline(pipeline))
			pipeline.syncAndReturnAll().toSeq
		}
	}

	override def syncAndReturnResponses[T](task: (PipelineWrap) => T): T = {
		run{ redis =>
			val pipeline = redis.pipelined()
			// Whatever task returns is handed back only after syncAndReturnAll, so any pipeline
			// responses it holds have been read by then.
			val responses = task(new PipelineWrap(new SinglePipeline(pipeline)))
			pipeline.syncAndReturnAll()
			responses
		}
	}

	/**
	 * Destroys the pool and its pooled connections, so later calls through run have no pool to
	 * borrow from.
	 */
	def shutdown(): Unit = pool.destroy()
}
