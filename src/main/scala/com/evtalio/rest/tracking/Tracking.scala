/*
 * Moves tracking events from Redis lists into SQL Server in two queue stages. ListQueue pulls JSON
 * events from a list through a temp list. Tracking batch-inserts them and re-queues the ones with
 * a numeric user_id, which UserUpdate sends to a stored procedure. TrackingEvent cleans its fields
 * and derives pageview and click records. TrackingUserHelper keeps capped per-visitor Redis
 * histories keyed by tatoo or user id, and moves tatoo history to the user once both are known.
 * SqlServerDatabase builds a connection pool on first use and runs each block as one transaction.
 */
package com.evtalio.rest.tracking

import com.evtalio.util.{Timing, StringUtils}
import com.evtalio.deal.config.RedisCarrinho
import com.evtalio.db.TrackingDB
import java.sql.Connection
import net.liftweb.common.Box.box2Option
import org.apache.commons.dbcp.BasicDataSource
import net.liftweb.json.Serialization.write
import com.evtalio.deal.config.RedisCacheable
import net.liftweb.json.{DefaultFormats, parse}
import com.evtalio.deal.lib.helpers.{PUDateHelpers, PUDateImplicits}
import net.liftweb.util.Props

/**
 * Makes openConn read the db.tracking.driver, db.tracking.url, db.tracking.user and
 * db.tracking.password properties.
 */
object TrackingDatabase extends SqlServerDatabase {
  override val db = "tracking"
}

object Tracking extends Tracking {
  override val db = TrackingDB
  override val redisCarrinho = RedisCarrinho.instance
}

/**
 * Consumer of the "tracking:event" list; each drained batch becomes one JDBC batch insert.
 */
trait Tracking extends ListQueue[TrackingEvent] with TrackingUserHelper {
  import TrackingDatabase._

  override val keyListName = "tracking:event"

  val db: TrackingDB

  /**
   * All inserts run inside one openConn transaction, so a failure rolls back the whole batch and
   * the exception propagates out of ListQueue.process.
   */
  override def processElements(events: List[TrackingEvent]) {
    openConn { conn =>
      // The column order here fixes the parameter indexes 1 to 12 bound below; the twelfth is cast
      // to datetime.
      val insert = """insert into TrackingEvent (Event, "On", Action, "Value", Tatoo, UserAccountId, TestVersion, TestVersion2, Page, UtmSource, Channel, "When") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, cast(? as datetime))"""

      time("tracking:event insert events") {
        val ps = conn.prepareStatement(insert)
        events.map { event =>
          // AsLong turns a numeric string into a Long: "42" gives Some(42), while "abc" or an
          // absent user_id (read as "") gives None.
          val user_id = event.user_id.getOrElse("") match {
            case net.liftweb.util.BasicTypesHelpers.AsLong(id) => Some(id)
            case _ => None
          }

          ps.setString(1, event.event.getOrElse(""))
          ps.setString(2, event.on.getOrElse(""))
          ps.setString(3, event.action.getOrElse(""))
          ps.setString(4, event.value.getOrElse(""))
          ps.setString(5, event.tatoo.getOrElse(""))
          // A missing or non-numeric user_id is written as SQL NULL, not as an empty string like
          // the text columns.
          if (!user_id.isEmpty)
            ps.setInt(6, user_id.get.toInt)
          else
            ps.setNull(6, java.sql.Types.INTEGER)
          ps.setString(7, event.test_version.getOrElse(""))
          ps.setString(8, event.test_version_2.getOrElse(""))
          ps.setString(9, event.page.getOrElse(""))
          ps.setString(10, event.utm_source.getOrElse(""))
          ps.setString(11, event.channel.getOrElse(""))
          // when is in epoch milliseconds.
          ps.setTimestamp(12, new java.sql.Timestamp(event.when))

          ps.addBatch()

          // Only events with a numeric user_id are pushed to tracking:event:user, which is the
          // contract UserUpdate depends on.
          if (!user_id.isEmpty) {
            redis.lpush("tracking:event:user", write(event)(defaultFormat))
          }
        }
        // One executeBatch sends every row; the commit happens in openConn after this block
        // returns.
        ps.executeBatch()
        ps.close()
      }
    }
  }
}

object UserUpdate extends UserUpdate {
  override val db: TrackingDB = TrackingDB
}

/**
 * Second stage: each event from tracking:event:user becomes one call of the stored procedure with
 * the user account id, tatoo and event time.
 */
trait UserUpdate extends ListQueue[TrackingEvent] {
  import TrackingDatabase._

  /**
   * Entries on this list come only from Tracking.processElements, which pushes only events with a
   * numeric user_id.
   */
  override val keyListName = "tracking:event:user"

  val db: TrackingDB

  override def processElements(events: List[TrackingEvent]) {
    time("tracking:event:user update %s events with user_id".format(events.length)) {
      openConn { conn =>
        // Parameters are bound by name, so the names used below must match the procedure's
        // parameter names.
        val psCall = conn.prepareCall("{ call dbo.usp_UpdateTrackingEventUserAccountId(?, ?, ?) }")
        events.foreach { event =>
          val user_id = event.user_id.getOrElse("") match {
            case net.liftweb.util.BasicTypesHelpers.AsLong(id) => Some(id)
            case _ => None
          }

          // Precondition: user_id must parse as a Long; otherwise .get throws
          // NoSuchElementException and openConn rolls back the whole batch.
          psCall.setLong("user_account_id", user_id.get)
          psCall.setString("tatoo", event.tatoo.getOrElse(""))
          psCall.setTimestamp("when_datetime", new java.sql.Timestamp(event.when))

          psCall.addBatch()
        }
        time("tracking:event:user executeBatch") {
          psCall.executeBatch()
        }
        psCall.close()
      }
    }
  }
}

/**
 * getUserInfo returns these; each Seq is one capped Redis list, newest entry first because entries
 * are added with lpush.
 */
case class ClickInfo(page_types: Seq[String],
                     pages: Seq[String],
                     deals: Seq[String],
                     categories: Seq[String],
                     subcategories: Seq[String],
                     interests: Seq[String],
                     marketing: Seq[String],
                     regions: Seq[String])
case class PageViewInfo(last_pageviews: Seq[String],
                        last_deals: Seq[String])
case class UserInfo(user_id: String,
                    pageviews: PageViewInfo,
                    clicks: ClickInfo)

/**
 * Read from JSON by ListQueue.parseRedisValue and written back by Tracking. The fields are vars so
 * the constructor body below can clean them in place.
 */
case class TrackingEvent(var event: Option[String],
                         var action: Option[String],
                         var on: Option[String],
                         var value: Option[String],
                         var user_id: Option[String],
                         var tatoo: Option[String],
                         var test_version: Option[String],
                         var test_version_2: Option[String],
                         var page: Option[String],
                         var utm_source: Option[String],
                         var channel: Option[String],
                         var when: Long) extends PUDateImplicits {

  // Runs at construction. Example: user_id Some("undefined") becomes None, so Tracking stores NULL
  // for it instead of the text.
  event = filterParam(event)
  action = filterParam(action)
  on = filterParam(on)
  value = filterParam(value)
  user_id = filterParam(user_id)
  tatoo = filterParam(tatoo)
  test_version = filterParam(test_version)
  test_version_2 = filterParam(test_version_2)
  page = filterParam(page)
  utm_source = filterParam(utm_source)
  channel = filterParam(channel)

  val whenDateTime = new java.sql.Date(when).toUTCDateTime

  /**
   * With no page, a fixed default URL is parsed instead, so urlPaths and urlParams always come
   * from some URL.
   */
  val urlPaths = StringUtils.extractUrlPaths(page.getOrElse("http://www.dealsite.example"))
  val urlParams = StringUtils.extractUrlParams(page.getOrElse("http://www.dealsite.example"))

  /**
   * Takes the first three path segments. Example: if urlPaths is List("a", "b"), then _urlPath1 is
   * Some("a"), _urlPath2 is Some("b") and _urlPath3 is None.
   */
  val _urlPath1 = urlPaths match {
    case h :: _ => Some(h)
    case _ => None
  }

  val _urlPath2 = urlPaths match {
    case h1 :: h2 :: _ => Some(h2)
    case _ => None
  }

  val _urlPath3 = urlPaths match {
    case h1 :: h2 :: h3 :: _ => Some(h3)
    case _ => None
  }

  /**
   * Only "pageview" events that have a page produce a record; the path parts let pushPageview
   * decide on the deal-page list.
   */
  def pageviewEvent: Option[TrackingPageview] = event match {
    case Some("pageview") if(! page.isEmpty) => {
      Some(TrackingPageview(tatoo, user_id, page.get, _urlPath1, _urlPath2, _urlPath3, urlParams, test_version, when))
    }
    case _ => None
  }

  /**
   * Only "click" events with a non-empty on produce a record; on picks the Redis list in
   * pushClick.
   */
  def clickEvent: Option[TrackingClick] = event match {
    case Some("click") if(! on.isEmpty) => {
      Some(TrackingClick(tatoo, user_id, action, on.get, value, when))
    }
    case _ => None
  }

  /**
   * Some("null") and Some("undefined") become None; any other Some, including Some(""), passes
   * through unchanged.
   */
  private def filterParam(opt: Option[String]): Option[String] = opt match {
    case Some(s) if(s != "null" && s != "undefined") => opt
    case Some(_) | None => None
    case _ => opt
  }
}

case class TrackingPageview(tatoo: Option[String],
                            user_id: Option[String],
                            page: String,
                            path_part_1: Option[String],
                            path_part_2: Option[String],
                            path_part_3: Option[String],
                            parameters: List[(String, String)],
                            test_version: Option[String],
                            when: Long)

case class TrackingClick(tatoo: Option[String],
                         user_id: Option[String],
                         action: Option[String],
                         on: String,
                         value: Option[String],
                         when: Long)

/**
 * Keys are built by formatting a base list and an id. Example: keyPageview.format("tracking:user",
 * "42") gives "tracking:user:42:pageview".
 */
trait TrackingUserHelper extends TrackingDeal with RedisCacheable with PUDateHelpers {
  /**
   * Seconds. Only tatoo keys get this TTL, and each push resets it, so an anonymous history lasts
   * 1800 seconds past its last push. User keys get no expiry here.
   */
  val expireTimeout = 1800

  // Pageviews
  val keyPageview = "%s:%s:pageview"
  val keyPageviewDealPage = "%s:%s:pageview:deal-page"

  // Clicks
  val keyClickCategory = "%s:%s:click:category"
  val keyClickInterest = "%s:%s:click:interest"
  val keyClickMarketing = "%s:%s:click:marketing"
  val keyClickRegion = "%s:%s:click:region"
  val keyClickSubcategory = "%s:%s:click:subcategory"
  val keyClickDeal = "%s:%s:click:deal"
  val keyClickPage = "%s:%s:click:page"
  val keyClickPageType = "%s:%s:click:page-type"

  // Base lists
  val keyTatooBaseList = "tracking:tatoo"
  val keyUserBaseList = "tracking:user"

  val keyDealsPageviewByDateList = "tracking:deals:%s"
  val keyDealsPageviewByPageAndDateList = "tracking:deals:%s:%s"

  /**
   * With a tatoo and a non-blank user id, the tatoo history moves to the user and the push goes to
   * user keys. With only a tatoo, the push goes to tatoo keys. With no tatoo, nothing is stored.
   * Example: tatoo "t1" and user " 42 " trim to "42" and fill tracking:user:42 keys.
   */
  def pushPageview(pageview: TrackingPageview): Unit = (pageview.tatoo, pageview.user_id.map(_.trim())) match {
    case (Some(tatoo), Some(user_id)) if(! user_id.equals("")) => {
      persistTatooPageview(tatoo, user_id)
      pushPageview(keyUserBaseList, user_id, pageview, false)
    }
    case (Some(tatoo), _) => pushPageview(keyTatooBaseList, tatoo, pageview, true)
    case _ => {}
  }

  /**
   * Every pageview goes to the pageview list. It also goes to the deal-page list only when the URL
   * has at least three path segments.
   */
  private def pushPageview(keyList: String, keyId: String, pageview: TrackingPageview, expire: Boolean) {
    val kPageview = keyPageview.format(keyList, keyId)
    val kPageviewDealPage = keyPageviewDealPage.format(keyList, keyId)

    lpush(kPageview, pageview.page)
    if (pageview.path_part_3.nonEmpty) lpush(kPageviewDealPage, pageview.page)

    trackDeal(pageview)

    if (expire) setExpire(kPageview, kPageviewDealPage)
  }

  /**
   * brpoplpush takes from the tail of the source and puts at the head of the destination, so the
   * tatoo entries keep their order and sit ahead of older user entries.
   */
  private def persistTatooPageview(tatoo: String, user_id: String) {
    val kTatooPageview = keyPageview.format(keyTatooBaseList, tatoo)
    val kUserPageview = keyPageview.format(keyUserBaseList, user_id)
    val kTatooPageviewDealPage = keyPageviewDealPage.format(keyTatooBaseList, tatoo)
    val kUserPageviewDealPage = keyPageviewDealPage.format(keyUserBaseList, user_id)

    brpoplpush(kTatooPageview, kUserPageview)
    brpoplpush(kTatooPageviewDealPage, kUserPageviewDealPage)
  }

  /**
   * Reads whole user lists (0 to -1); histories still held only under a tatoo are not part of the
   * result.
   */
  def getUserInfo(user_id: String) = {
    def list(keyPrefix: String, uid: String) = redis.lrange(keyPrefix.format(keyUserBaseList, uid), 0, -1)

    // Pageviews
    val pageviews = list(keyPageview, user_id)
    val pageviews_deals = list(keyPageviewDealPage, user_id)

    // Clicks
    val clickPageTypes = list(keyClickPageType, user_id)
    val clickPages = list(keyClickPage, user_id)
    val clickDeals = list(keyClickDeal, user_id)
    val clickCategories = list(keyClickCategory, user_id)
    val clickSubcategories = list(keyClickSubcategory, user_id)
    val clickInterests = list(keyClickInterest, user_id)
    val clickMarketing = list(keyClickMarketing, user_id)
    val clickRegion = list(keyClickRegion, user_id)

    UserInfo(user_id,
      PageViewInfo(pageviews, pageviews_deals),
      ClickInfo(clickPageTypes, clickPages, clickDeals, clickCategories, clickSubcategories, clickInterests, clickMarketing, clickRegion))
  }

  /**
   * Follows the same tatoo/user decision as pushPageview.
   */
  def pushClick(click: TrackingClick): Unit = (click.tatoo, click.user_id.map(_.trim())) match {
    case (Some(tatoo), Some(user_id)) if(! user_id.equals("")) => {
      persistTatooClick(tatoo, user_id)
      pushClick(keyUserBaseList, user_id, click, false)
    }
    case (Some(tatoo), _) => pushClick(keyTatooBaseList, tatoo, click, true)
    case _ => {}
  }

  /**
   * click.on picks one of eight lists and click.value is stored, empty if absent; an unknown on
   * stores nothing. Only the key that was written gets its TTL refreshed.
   */
  private def pushClick(keyList: String, keyId: String, click: TrackingClick, expire: Boolean) {
    def _push(key: String) {
      lpush(key, click.value.getOrElse(""))
      if (expire) setExpire(key)
    }

    click.on match {
      case "category" => _push(keyClickCategory.format(keyList, keyId))
      case "interest" => _push(keyClickInterest.format(keyList, keyId))
      case "marketing" => _push(keyClickMarketing.format(keyList, keyId))
      case "region" => _push(keyClickRegion.format(keyList, keyId))
      case "subcategory" => _push(keyClickSubcategory.format(keyList, keyId))
      case "deal" => _push(keyClickDeal.format(keyList, keyId))
      case "page" => _push(keyClickPage.format(keyList, keyId))
      case "page-type" => _push(keyClickPageType.format(keyList, keyId))
      case _ => {}
    }
  }

  /**
   * Moves all eight click lists from the tatoo keys to the user keys.
   */
  private def persistTatooClick(tatoo: String, user_id: String) {
    val kTatooCategory = keyClickCategory.format(keyTatooBaseList, tatoo)
    val kUserCategory = keyClickCategory.format(keyUserBaseList, user_id)
    val kTatooInterest = keyClickInterest.format(keyTatooBaseList, tatoo)
    val kUserInterest = keyClickInterest.format(keyUserBaseList, user_id)
    val kTatooMarketing = keyClickMarketing.format(keyTatooBaseList, tatoo)
    val kUserMarketing = keyClickMarketing.format(keyUserBaseList, user_id)
    val kTatooRegion = keyClickRegion.format(keyTatooBaseList, tatoo)
    val kUserRegion = keyClickRegion.format(keyUserBaseList, user_id)
    val kTatooSubcategory = keyClickSubcategory.format(keyTatooBaseList, tatoo)
    val kUserSubcategory = keyClickSubcategory.format(keyUserBaseList, user_id)

    brpoplpush(kTatooCategory, kUserCategory)
    brpoplpush(kTatooInterest, kUserInterest)
    brpoplpush(kTatooMarketing, kUserMarketing)
    brpoplpush(kTatooRegion, kUserRegion)
    brpoplpush(kTatooSubcategory, kUserSubcategory)

    val kTatooDeal = keyClickDeal.format(keyTatooBaseList, tatoo)
    val kUserDeal = keyClickDeal.format(keyUserBaseList, user_id)
    val kTatooPage = keyClickPage.format(keyTatooBaseList, tatoo)
    val kUserPage = keyClickPage.format(keyUserBaseList, user_id)
    val kTatooPageType = keyClickPageType.format(keyTatooBaseList, tatoo)
    val kUserPageType = keyClickPageType.format(keyUserBaseList, user_id)

    brpoplpush(kTatooDeal, kUserDeal)
    brpoplpush(kTatooPage, kUserPage)
    brpoplpush(kTatooPageType, kUserPageType)
  }

  /**
   * Keeps only the newest limit entries. Example: with the default 100, the 101st push drops the
   * oldest one.
   */
  def lpush(key: String, value: String, limit: Int = 100) = {
    redis.lpush(key, value)
    redis.ltrim(key, 0, limit - 1)
  }

  def setExpire(keys: String*) {
    keys.foreach(k => redis.expire(k, expireTimeout))
  }

  /**
   * The llen check skips the blocking call when the source is empty. Otherwise the loop ends only
   * when brpoplpush returns null after waiting up to 3 seconds, or after limit moves. Example:
   * limit Some(2) moves exactly two entries.
   */
  def brpoplpush(source: String, destination: String, limit: Option[Int] = None) {
    if (redis.llen(source) > 0) {
      var remaining = true
      var times: Option[Int] = Some(1)
      while (remaining) {
        val value = redis.brpoplpush(source, destination, 3)
        if(value == null || (!times.isEmpty && !limit.isEmpty && times.get == limit.get)) remaining = false
        times = times.map(n => n + 1)
      }
    }
  }
}

/**
 * bds is created on the first openConn call and reused by later calls.
 */
trait SqlServerDatabase {

  val db:String
  private var bds: BasicDataSource = null

  def openConn(block: (Connection) => Unit) {
    if (bds == null) {
      bds = new BasicDataSource()
      // A missing driver property falls back to the SQL Server JDBC driver class; a missing url,
      // user or password becomes an empty string.
      bds.setDriverClassName(Props.get("db.%s.driver".format(db)).getOrElse("com.microsoft.sqlserver.jdbc.SQLServerDriver"))
      // The option is appended to the configured URL as a query string.
      bds.setUrl("%s?rewriteBatchedStatements=true".format(Props.get("db.%s.url".format(db)).openOr("")))
      bds.setUsername(Props.get("db.%s.user".format(db)).getOrElse(""))
      bds.setPassword(Props.get("db.%s.password".format(db)).getOrElse(""))
      // At most 10 connections are open at once, and up to 10 idle ones are kept.
      bds.setMaxActive(10)
      bds.setMaxIdle(10)
      bds.setMinIdle(0)
    }

    val conn = bds.getConnection()
    conn.setAutoCommit(false)

    // Auto-commit is off, so the whole block is one transaction. An exception is printed, rolled
    // back and rethrown, so the queue keeps the batch in temp for a forced run.
    try {
      block(conn)
      conn.commit()
    } catch {
      case e:Exception => {
        e.printStackTrace()
        conn.rollback()
        throw e
      }
    } finally {
      conn.close()
    }
  }
}

/**
 * Each element moves from keyListName to keyListName:temp before processing. If processElements
 * throws, clearTemp is skipped, so temp keeps the batch and non-forced runs do nothing until a
 * forced run.
 */
trait ListQueue[T] extends RedisCacheable with Timing {
  implicit def format = DefaultFormats
  val timeoutInSeconds = 3

  val keyListName: String
  /**
   * These are lazy because trait vals are initialised before a subclass override of keyListName;
   * eager vals would build keys from null.
   */
  private lazy val keyTempList = "%s:temp".format(keyListName)
  private lazy val keySuccessList = "%s:success".format(keyListName)
  private lazy val keyErrorList = "%s:error".format(keyListName)

  def processElements(element: List[T])

  /**
   * Does nothing while temp holds entries, unless force is set.
   */
  def process(limit: Int, force: Boolean = false)(implicit m: Manifest[T]) {
    // Pulls at most limit elements and stops at the first None, whether from a timeout or from
    // unparseable JSON. Each element is prepended, and the reverse below restores pop order.
    def iterate(response: List[T], limit: Int, index: Int)(implicit m: Manifest[T]): List[T] = (index, limit) match {
      case (i, l) if(i >= 0 && i < l) => nextElement match {
        case Some(next) => iterate(next :: response, limit, index + 1)
        case _ => response
      }
      case _ => response
    }

    val tempLength = redis.llen(keyTempList)

    if (tempLength == 0 || force) {
      val forced = (tempLength > 0 && force)

      time("tracking:event processElements") {

        val elements = if(forced) {
          // Rereads the tail of temp. Example: tempLength 5 and limit 3 read indexes 2 to 4.
          // Entries that fail to parse are dropped.
          redis.lrange(keyTempList, tempLength - limit, tempLength - 1).toList.map(parseRedisValue(_)).filter(_.nonEmpty).map(_.get)
        } else {
          time("tracking:event -> temp") {
            iterate(Nil, limit, 0).reverse
          }
        }

        if (elements.nonEmpty) {
          processElements(elements)
        }
      }

      time("tracking:event clearTemp") {
        // A forced run pops limit entries from the tail of temp, the same ones read above. A
        // normal run deletes all of temp.
        clearTemp(forced, limit)
      }
    }
  }

  /**
   * listToTemp returns null on timeout, and parse(null) throws, which parseRedisValue turns into
   * None.
   */
  def nextElement(implicit m: Manifest[T]) = {
    val temp = listToTemp
    parseRedisValue(temp)
  }

  def parseRedisValue(value: String)(implicit m: Manifest[T]) = {
    try {
      parse(value).extractOpt[T]
    } catch {
      case e:Exception => None
    }
  }

  def listToTemp = redis.brpoplpush(keyListName, keyTempList, timeoutInSeconds)

  /**
   * Moves every remaining temp entry to keyListName:success; tempToError does the same with
   * keyListName:error.
   */
  def tempToSuccess() {
    while(redis.llen(keyTempList) > 0) {
      redis.brpoplpush(keyTempList, keySuccessList, timeoutInSeconds)
    }
  }

  def clearTemp(forced: Boolean, limit: Int) = if(forced) {
    for(i <- 0 until limit) redis.brpop(1, keyTempList :: Nil: _*)
  } else {
    redis.del(keyTempList)
  }

  def tempToError() {
    while(redis.llen(keyTempList) > 0) {
      redis.brpoplpush(keyTempList, keyErrorList, timeoutInSeconds)
    }
  }

  /**
   * Moves entries from the head of origin to the tail of destination, either qty of them or all,
   * and returns how many moves it made. Example: qty Some(2) with five entries in origin returns
   * 2.
   */
  def lpoprpush(origin:String, destination:String, qty:Option[Int] = None, count:Int = 0): Int = qty match {
    case Some(remaining) if(remaining > 0 && redis.llen(origin) > 0) => {
      redis.lpop(origin).map(redis.rpush(destination, _))
      lpoprpush(origin, destination, Some(remaining -1), count + 1)
    }
    case None if(redis.llen(origin) > 0) => {
      redis.lpop(origin).map({ value =>
        redis.rpush(destination, value)
      })
      lpoprpush(origin, destination, None, count + 1)
    }
    case _ => count
  }

}
