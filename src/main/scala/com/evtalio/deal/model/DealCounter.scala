/*
 * Builds a sales counter for a deal from sold-unit counts kept in Redis and the deal's buying
 * options, then caches the deal's sold-out flag in Redis for ten minutes. Both apply overloads,
 * one for Deal and one for DealVO, follow the same path: read the deal's sold total, build one
 * CounterOption per option, derive available and remaining units, decide sold-out, and write the
 * flag. All calls share the mutable redis field, which inject replaces.
 */
package com.evtalio.deal.model

import com.evtalio.deal.config.RedisCarrinho
import com.evtalio.redis.Redis
import com.evtalio.util.Loggable
import java.util.{Calendar, GregorianCalendar, TimeZone}
import net.liftweb.json.DefaultFormats

/**
 * sold_units_by_contract is filled only by the Deal overload of apply; the DealVO overload leaves
 * it None.
 */
case class Counter(deal_id:String, sold_out:Boolean, sold_units:Int, sold_units_by_contract:Option[Int],
                    remaining_units:Int, options:List[CounterOption])
case class CounterOption(option_id:String, sold_out:Boolean, sold_units:Int, remaining_units:Int, active:Boolean)

trait DealCounter extends Loggable {
  implicit def formats = DefaultFormats
  /**
   * Because the companion object is a single shared instance, calling inject on it switches the
   * client for every later call.
   */
  var redis: Redis = RedisCarrinho.instance

  def inject(redis: Redis) {
    this.redis = redis
  }

  val TEN_MINUTES_TTL = 10 * 60 //10 minutes to sold_out key's TTL

  def apply(deal:Deal):Counter = {
    val deal_id = deal.deal_id.toString

    // A missing key counts as zero sold; a stored value that is not an integer makes toInt throw.
    val soldUnits = redis.get(RedisCarrinho.counterDealKey(deal_id)).getOrElse("0").toInt

    //pegando o sold_out de cada opção se nao esta marcado no map e na lista de opcoes
    val counterOptionList = deal.buying_options.value.map { option =>
      getOptionCounter(deal_id, option)
    }

    // Sales already made on inactive options still count toward capacity: active options of 10 and
    // 5 units plus an inactive option that sold 3 give 18.
    val available_units = deal.buying_options.value.filter {
      buying_option => buying_option.active.value
    }.map {
      buying_option => buying_option.available_units.value
    }.sum + counterOptionList.filterNot(_.active).map(_.sold_units).sum

    // Clamped at zero, so 18 available with 20 sold gives 0 remaining, not -2.
    val remainingUnits = math.max(available_units - soldUnits, 0)

    val soldUnitsByContract = redis.get(RedisCarrinho.counterByContractKey(deal.contract_number.value)).getOrElse("0").toInt

    // Midnight at the start of yesterday, São Paulo time; only deals that expired before that
    // instant are treated as sold out below.
    val baseDate = new GregorianCalendar(TimeZone.getTimeZone("America/Sao_Paulo")) 
    baseDate.add(Calendar.DAY_OF_MONTH, -1)
    baseDate.set(Calendar.HOUR_OF_DAY,0)
    baseDate.set(Calendar.MINUTE,0)
    baseDate.set(Calendar.SECOND,0)
    baseDate.set(Calendar.MILLISECOND,0)

    val counter =
      if(deal.sold_out.value || deal.expiration_date.value.before(baseDate.getTime) || soldUnits >= available_units){
        Counter(deal_id = deal_id,
          sold_out = true,
          sold_units = soldUnits,
          sold_units_by_contract = Some(soldUnitsByContract),
          remaining_units = remainingUnits,
          options = counterOptionList)
      } else {
        // Otherwise the deal is sold out only when no option is still open, which includes a deal
        // with no options at all.
        Counter(deal_id = deal_id,
          sold_out = !counterOptionList.exists{_.sold_out==false},
          sold_units = soldUnits,
          sold_units_by_contract = Some(soldUnitsByContract),
          remaining_units = remainingUnits,
          options = counterOptionList)
      }

    // The flag is rewritten on every call, and the ten-minute TTL restarts each time.
    redis.set(RedisCarrinho.soldOutDealKey(deal_id), counter.sold_out.toString)
    redis.expire(RedisCarrinho.soldOutDealKey(deal_id), TEN_MINUTES_TTL)

    counter
  }

  /**
   * An option is sold out once its Redis count reaches its available_units, e.g. 5 sold of 5.
   */
  def getOptionCounter(dealID: String, option: BuyingOption) = {
    val optionID = option.buying_option_id.toString
    val soldUnits = redis.get(RedisCarrinho.counterDealOptionKey(dealID, optionID)).getOrElse("0").toInt
    CounterOption(optionID, soldUnits >= option.available_units.value, soldUnits,
      math.max(option.available_units.value - soldUnits, 0), option.active.value)
  }

  /**
   * Same steps for DealVO, but sold_out, expiration_date and available_units are read with get and
   * throw when empty.
   */
  def apply(deal: DealVO): Counter = {
    val deal_id = deal.deal_id

    val soldUnits = redis.get(RedisCarrinho.counterDealKey(deal_id)).getOrElse("0").toInt

    //pegando o sold_out de cada opção se nao esta marcado no map e na lista de opcoes
    val counterOptionList = deal.buying_options.map { option =>
      getOptionCounter(deal_id, option)
    }

    val available_units = deal.buying_options.filter(_.active).map {
      buying_option => buying_option.available_units.get
    }.sum + counterOptionList.filterNot(_.active).map(_.sold_units).sum

    val remainingUnits = math.max(available_units - soldUnits, 0)

    val baseDate = new GregorianCalendar(TimeZone.getTimeZone("America/Sao_Paulo"))
    baseDate.add(Calendar.DAY_OF_MONTH, -1)
    baseDate.set(Calendar.HOUR_OF_DAY,0)
    baseDate.set(Calendar.MINUTE,0)
    baseDate.set(Calendar.SECOND,0)
    baseDate.set(Calendar.MILLISECOND,0)

    val counter = if (deal.sold_out.get || deal.expiration_date.get.before(baseDate.getTime) || soldUnits >= available_units){
      Counter(deal_id = deal_id,
        sold_out = true,
        sold_units = soldUnits,
        sold_units_by_contract = None,
        remaining_units = remainingUnits,
        options = counterOptionList)
    } else {
      Counter(deal_id = deal_id,
        sold_out = counterOptionList.filter(_.sold_out == false).isEmpty,
        sold_units = soldUnits,
        sold_units_by_contract = None,
        remaining_units = remainingUnits,
        options = counterOptionList)
    }

    redis.set(RedisCarrinho.soldOutDealKey(deal_id), counter.sold_out.toString)
    redis.expire(RedisCarrinho.soldOutDealKey(deal_id), TEN_MINUTES_TTL)

    counter
  }

  def getOptionCounter(dealID: String, option: DealOptionVO) = {
    val optionID = option.buying_option_id.toString
    val soldUnits = redis.get(RedisCarrinho.counterDealOptionKey(dealID, optionID)).getOrElse("0").toInt
    CounterOption(optionID, soldUnits >= option.available_units.get, soldUnits,
      math.max(option.available_units.get - soldUnits, 0), option.active)
  }
}

object DealCounter extends DealCounter
