/*
 * Assigns visitors to tests using counters held in Redis as shuffled lists of the numbers 1 to
 * 100. getTest first looks at any existing cookie value. Otherwise it pops the global counter to
 * pick the active test whose range holds the number. distribute then pops that test's own counter
 * to pick a variant. An empty list is refilled by clearCounter, so one refill hands out each
 * number once.
 */
package com.evtalio.util

import com.evtalio.deal.config.RedisCacheable
import scala.util.Random
import net.liftweb.json._
import net.liftweb.json.Serialization.read
import scala.language.postfixOps

trait ABTestDistribuition extends RedisCacheable with Timing with ABTestKeys {

  implicit def myFormats: DefaultFormats.type = DefaultFormats

  val ABTEST_COOKIE_NAME = "puab"

  def listTests = localGet(ABTESTS_KEY, TEN_MINUTES) {
    Some(listAll)
  }.getOrElse(Nil)

  protected def listAll = (for((k,v) <- redis.hgetAll(ABTESTS_KEY))
    yield(read[ABTestConfig](v))).toList

  val NORMAL = Some("normal")
  val VACATION = Some("vacation")

  def getTest(abTest: Option[String]):Option[String] = {
    val abTests = listTests
    val activeTests = abTests.filter(_.active)

    // A cookie that starts with an inactive test's name gives "vacation", and any other cookie
    // gives None. No cookie and no active tests also gives None.
    abTest.map(abCookie => abTests.exists(t => !t.active && abCookie.toLowerCase.startsWith(t.name.toLowerCase))) match {
      case Some(cookieDisable) if(cookieDisable) => VACATION
      case Some(cookieDisable) if(!cookieDisable) => None
      case _ if(activeTests isEmpty) => None
      case _ => {
        val counter = nextCounter(ABTESTS_COUNTER_KEY)
        // A number outside every active range gives "normal".
        activeTests.find(t => counter >= t.from && counter <= t.to).map(distribute).getOrElse(NORMAL)
      }
    }
  }

  def distribute(abTest: ABTestConfig): Option[String] = {

    val key = ABTESTS_COUNTER_DISTRO_KEY.format(abTest.name)
    val counter = nextCounter(key)

    abTest.tests.find(t => counter >= t.from && counter <= t.to) match {
      case Some(range) => Some("%s_%s".format(abTest.name, range.test))
      case _ => NORMAL
    }
  }

  protected def nextCounter(key: String) = redis.lpop(key) match {
    case Some(value) => value.toInt
    case _ => clearCounter(key)
  }

  protected def clearCounter(key: String) = {
    val numbers = Random.shuffle((1 to 100).toList).map(_.toString)
    // One number is returned directly and the other 99 are pushed, and the list expires after
    // ONE_HOUR.
    redis.lpush(key, numbers.tail:_*)
    redis.expire(key, ONE_HOUR.get)
    numbers.head.toInt
  }
}

object ABTestDistribuition extends ABTestDistribuition
