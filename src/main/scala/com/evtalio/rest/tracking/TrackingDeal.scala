/*
 * Records real-time site traffic in Redis and reads it back as counts. A pageview event first
 * updates per-path sorted sets of recent visitors, scored by event time with the visitor tatoo as
 * member and pruned to a 30-minute window. It is then mapped to a deal view: a deal page, a cart
 * with an "oferta" parameter, or a completed purchase whose deal is read from a separate cart
 * Redis. Deal views go into sorted sets kept for 30 days, both overall and per page and day, and
 * the read methods count their distinct members.
 */
package com.evtalio.rest.tracking

import com.evtalio.deal.config._
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.redis.{Redis, SingleRedis}
import com.evtalio.rest.model.Deals

import net.liftweb.json._
import net.liftweb.util.Props

trait TrackingRealtime extends TrackingVisitors with TrackingDeal {
    val TRACKING_LIST = "tracking:event"
    /**
     * Pushes the event as JSON onto the head of the "tracking:event" Redis list, so the oldest
     * queued event sits at the tail.
     */
    def queueEvent(track: TrackingEvent) = {
        val paramAsJson = Serialization.write(track)
        redis.lpush(TRACKING_LIST, paramAsJson)
    }

    /**
     * Events other than "pageview" (or with no event) are ignored. Visitor counting needs both a
     * tatoo and a page, but the deal step runs whenever pageviewEvent yields a value.
     */
    def trackPageview(track: TrackingEvent) =
        track.event match {
            case Some("pageview") => {
                if (track.tatoo.getOrElse("").nonEmpty && track.page.getOrElse("").nonEmpty ) //registra visitantes
                    trackVisitor(track.tatoo.getOrElse("undefined"), track.user_id, track.when, track.urlPaths: _*)
                track.pageviewEvent.map(pageview => trackDeal(pageview))
            }
            case _ => ()
        }
}

object TrackingRealtime extends TrackingRealtime {
    /**
     * Supplies the cart Redis that TrackingDeal reads purchases from.
     */
    override val redisCarrinho= RedisCarrinho.instance
}
/**
 * Counts of distinct tatoos per view type; page and date are None for the all-time totals from
 * getDealInfo.
 */
case class DealInfo(deal_id: String, page: Option[String], date: Option[String], deal_page_views: Long, cart_views: Long, thankyou_views: Long)
case class DealPageViewByPageInfo(page: String, total: String)
case class DealPageViewInfo(total: Int, by_page: Seq[DealPageViewByPageInfo])
case class DealVO(deal_id: String)
/**
 * Shape of the purchase JSON stored in the cart Redis; trackDeal uses only the first entry of
 * deals.
 */
case class PurchaseInfo(purchase_id: Long, purchase_status: Option[String], deals: Option[List[DealVO]], user: Option[User])
case class User(UserAccountId: Long)
case class VisitorsCount(total: Long, last_minutes: Int, page: Option[String], pageTotal: Option[Long])

trait TrackingVisitors extends RedisCacheable with PUDateHelpers {

    val expireInMinutes = 30
    val keyVisitors = "tracking:visitors"
    val keyUser = "tracking:user"

    /**
     * Each visitor is one sorted-set member scored by its last event time, so a repeat visit moves
     * the score instead of adding a member. Events older than 30 minutes are not stored, yet both
     * sets are still pruned.
     */
    def trackVisitor(tatoo: String, user_id: Option[String], when: Long, path: String*) = {
        val generalKey = keyVisitors
        val key = genKey(path: _*)
        val expire: Long = now.minusMinutes(expireInMinutes).getMillis()
        if (when > expire) {
            redis.zadd(key, when, tatoo)
            redis.zadd(generalKey, when, tatoo)
        }
        redis.zremrangeByScore(key, 0, expire)
        redis.zremrangeByScore(generalKey, 0, expire)

        // Users go into a plain set that is never pruned or expired here.
        if (user_id.exists(!_.trim.isEmpty))
            redis.sadd(keyUser, user_id.get.toString)

    }

    def filterPaths(path: String*): Seq[String] = {
        // Drops empty segments and "busca"; for example ("produtos", "busca") becomes
        // ("produtos"), and ("", "busca") becomes ("index").
        val paths = path.filter(p => p.nonEmpty && p != "busca")
        if (paths.isEmpty) "index" :: Nil else paths
    }


    def genKey(path: String*) = {
        val paths = filterPaths(path: _*)
        "%s:%s".format(keyVisitors, paths.mkString(":"))
    }

    def getVisitorsCount(path: String*): VisitorsCount = {

        val paths = filterPaths(path: _*)

        val key = "%s:%s".format(keyVisitors, paths.mkString(":"))

        // Page is rebuilt as a path, e.g. Seq("produtos") gives "/produtos".
        VisitorsCount(countVisitors(keyVisitors), expireInMinutes, Some(paths.mkString("/", "/", "")), Some(countVisitors(key)))
    }

    def getGeneralVisitorsCount: VisitorsCount = {
		VisitorsCount(countVisitors(keyVisitors), expireInMinutes, None, None)
	}

    // Prunes entries older than 30 minutes before counting, so the result covers only that window.
    private def countVisitors(key: String): Long = {
		val expire: Long = now.minusMinutes(expireInMinutes).getMillis()
		redis.zremrangeByScore(key, 0, expire)
		redis.zcard(key)
	}

    def getVisitorsCountLastMinutes(minutes: Int, path: String*): VisitorsCount = {
        val paths = filterPaths(path: _*)

        val key = "%s:%s".format(keyVisitors, paths.mkString(":"))

        VisitorsCount(countVisitorsLastMinutes(keyVisitors, minutes), minutes, Some(paths.mkString("/", "/", "")), Some(countVisitorsLastMinutes(key, minutes)))
    }

    def getGeneralVisitorsCountLastMinutes(minutes: Int): VisitorsCount = {
		VisitorsCount(countVisitorsLastMinutes(keyVisitors, minutes), minutes, None, None)
	}

    // Counts members scored between now minus minutes and now without pruning; because older
    // entries are removed elsewhere, windows longer than 30 minutes can only see what has not yet
    // been pruned.
    private def countVisitorsLastMinutes(key: String, minutes: Int): Long = {
		val nowMillis: Long = now.getMillis()
		val expire: Long = now.minusMinutes(minutes).getMillis()

		redis.zcount(key, expire, nowMillis)
	}
}

trait TrackingDeal extends RedisCacheable with PUDateHelpers {
	/**
	 * Needed by extract[PurchaseInfo] in trackDeal.
	 */
	implicit def defaultFormat = DefaultFormats

    val redisCarrinho: Redis
    val pageview_dealpage = "deal-page"
    val pageview_cart = "cart"
    val pageview_thankyou = "thankyou"
    val keyDeals = "tracking:deal"

    def trackDeal(pageview: TrackingPageview) = {
        // A third path segment marks a deal page; the deal is resolved from that URL segment, and
        // nothing is saved if no deal matches.
        if(pageview.path_part_3.nonEmpty) {
            val deal = Deals.findDealByUrl(pageview.path_part_3.get)
            deal.map( deal => {
	            saveDealPageView(deal.deal_id.value.toString, pageview_dealpage, pageview.path_part_1.get, pageview.tatoo.getOrElse(""), pageview.test_version.getOrElse(""))
            })
        }
        else if(pageview.path_part_1.getOrElse("") == "comprar") {
            val oferta = pageview.parameters.find( p => p._1 == "oferta")

            if(oferta.isDefined) {
                // The deal id is the text before the first ";", e.g. "123;2" gives "123".
                val deal_id = oferta.get._2.split(";")(0)
                saveDealPageView(deal_id, pageview_cart, pageview.path_part_1.get, pageview.tatoo.getOrElse(""), pageview.test_version.getOrElse(""))
            }

        } else if(pageview.path_part_1.getOrElse("") == "concluido") {
            val pid = pageview.parameters.find( p => p._1 == "pid" && p._2.nonEmpty)

            if(pid.isDefined) {
                // The completed purchase is looked up in the cart Redis under "purchase:<pid>"; a
                // missing key records nothing.
                val purchaseString = redisCarrinho.get("purchase:%s".format(pid.get._2))
                if (purchaseString.isDefined) {
                    val purchase = parse(purchaseString.get).extract[PurchaseInfo]
                    val deal = purchase.deals.getOrElse(Nil).headOption
                    deal match {
                        case Some(deal) =>
		                    saveDealPageView(deal.deal_id, pageview_thankyou, pageview.path_part_1.get, pageview.tatoo.getOrElse(""), pageview.test_version.getOrElse(""))
                        case _ => ()
                    }
                }
            }
        }
    }

    // Each view updates two keys: "tracking:deal:<id>:<type>" and
    // "tracking:deal:<id>:<page>:<date>:<type>", with the tatoo as member.
    def saveDealPageView(deal_id: String, pageview_type: String, page: String, tatoo: String, puab: String) = {
        if(deal_id.nonEmpty) {
            val hj = today.toISOString
            zincr("tracking:deal" :: deal_id :: pageview_type :: Nil, tatoo)

            zincr("tracking:deal" :: deal_id :: page :: hj :: pageview_type :: Nil, tatoo)
        }
    }

    // Incrementing the tatoo's score keeps one member per visitor, and every write resets the
    // key's expiry; the returned Long is the expire result.
    def zincr(keyParts: List[String], value: String): Long = {
        val key = keyParts.mkString(":")
        redis.zincrBy(key, 1, value)
        expire(key)
    }

    def zcard(keyParts: List[String]) = {
        redis.zcard(keyParts.mkString(":"))
    }

    def expire(key: String) = {
        // Keys expire 30 days after their last write.
        redis.expire(key, 30 * ONE_DAY.get)
    }

    // zcard counts members, so these are distinct tatoos per view type, not total views.
    def getDealInfo(deal_id: String, puab: Option[String]): DealInfo = {
        val pvDealPage = zcard("tracking:deal"  :: deal_id ::  pageview_dealpage :: Nil)
        val pvCart = zcard("tracking:deal"  :: deal_id :: pageview_cart :: Nil)
        val pvThankyou = zcard("tracking:deal"  :: deal_id :: pageview_thankyou :: Nil)

        DealInfo(deal_id, None, None, pvDealPage, pvCart, pvThankyou)

    }

    def getDealInfoByPage(deal_id: String, page: String, date: DateMidnight, puab: Option[String]): DealInfo = {
        val pvDealPage = zcard("tracking:deal"  :: deal_id :: page :: date.toISOString :: pageview_dealpage :: Nil)
        val pvCart = zcard("tracking:deal"  :: deal_id :: page :: date.toISOString :: pageview_cart :: Nil)
        val pvThankyou = zcard("tracking:deal"  :: deal_id :: page :: date.toISOString :: pageview_thankyou :: Nil)

        DealInfo(deal_id, Some(page), Some(date.toISOString), pvDealPage, pvCart, pvThankyou)

    }
}

object Transfer {
	// These run when Transfer is first accessed, before the tracking instance is built.
	MongoConfig.init() //inicializa conexão com mongodb
	RedisCache.init() //inicializa conexão com o cache de ofertas do redis

	val tracking: TrackingRealtime = new TrackingRealtime {
		// Host and port come from Props, with defaults when unset.
		val redisCarrinho: Redis = new SingleRedis(Props.get("redis_carrinho.host", "redis-cart.example"), Props.getInt("redis_carrinho.port", 6379))
	}
	val redisProd = new SingleRedis("redis-prod.example", 6379)
	implicit def format = DefaultFormats

	/**
	 * Parses one sample pageview event and sends it through the full tracking path.
	 */
	def main(args: Array[String]) {
		val s = "{\"event\":\"pageview\",\"action\":\"\",\"on\":\"\",\"value\":\"undefined\",\"user_id\":\"\",\"tatoo\":\"rBgFz1SSL3AZ42XBDRK6Ag==\",\"test_version\":\"preagendamento_0\",\"page\":\"http://www.shop.example/produtos/busca?q=porta+copo+de+madeira+para+sof%C3%A1\",\"utm_source\":\"mailfish\",\"channel\":\"website\",\"when\":1418866703872}"
		val track = parse(s).extract[TrackingEvent]
		tracking.trackPageview(track)
	}
}
