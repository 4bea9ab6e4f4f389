/*
 * Keeps one shared Redis connection, set by init from a given instance or from properties, and
 * builds the key strings for deal, option and contract counters and sold-out flags.
 */
package com.evtalio.deal.config

import com.evtalio.redis.{SingleRedis, Redis}
import net.liftweb.util.Props
import net.liftweb.common.Box._

object RedisCarrinho {

  /**
   * Stays null until init runs, so init must be called before any use.
   */
  var instance: Redis = _

  def init(redis: Option[Redis] = None) {
    // A passed-in Redis takes precedence; otherwise unset properties fall back to localhost and
    // port 6379.
    instance = redis getOrElse {
      val host = Props.get("redis_carrinho.host") getOrElse "localhost"
      val port = Props.getInt("redis_carrinho.port") getOrElse 6379
      new SingleRedis(host, port)
    }
  }

  def counterDealKey(dealID: String) = "counter:" + dealID
  /**
   * For example, deal "7" with option "2" gives "counter:7:2".
   */
  def counterDealOptionKey(dealID: String, optionID: String) = "counter:" + dealID + ":" + optionID
  def counterByContractKey(contract_number: String) = "counter:contract_number:" + contract_number
  def soldOutDealKey(dealID: String) = "deal:soldout:" + dealID
}

object RedisCarrinhoDevelopment extends RedisDevelopment
