/*
 * Reads the flash-deal page id and daily start and end times through a local memory cache over
 * Redis, falling back to fixed defaults. It then decides whether the current moment is inside that
 * daily window. PUTimeField.toValueType turns each time string into an Int. Dividing by 60 gives
 * the hours, and the remainder gives the minutes. isFlashDealTime builds today's start and end in
 * the requested zone and compares now against them.
 */
package com.evtalio.rest.model

import com.evtalio.deal.config.{MemCacheable, RedisCacheable}
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.lib.record.field.PUTimeField

/**
 * Provides flash deal config data.
 */
trait FlashDealHelper extends PUDateHelpers with RedisCacheable {

  object memCache extends MemCacheable

  /**
   * Fallbacks used when Redis holds no value for the matching key.
   */
  val defaultPageId = "betatest"
  val defaultStartTime = "11:55"
  val defaultEndTime = "14:00"

  /** The page id of the flash deals.
    * It is stored in shared cache and kept locally for five minutes.
    */
  def flashDealPageId: String = memCache.get("flashdeal:pageId", memCache.FIVE_MINUTES)(Some(redis.get("flashdeal:pageId").getOrElse(defaultPageId))).get

  /**
   * Treats the value as minutes after midnight: 715 gives hour 11 and, below, minute 55.
   */
  def flashDealStartTimeHours: Int = flashDealStartTime / 60

  def flashDealStartTimeMinutes: Int = flashDealStartTime % 60

  def flashDealStartTime: Int = PUTimeField.toValueType({
    memCache.get("flashdeal:startTime", memCache.FIVE_MINUTES)(Some(redis.get("flashdeal:startTime").getOrElse(defaultStartTime))).get
  })

  def flashDealEndTimeHours: Int = flashDealEndTime / 60

  def flashDealEndTimeMinutes: Int = flashDealEndTime % 60

  def flashDealEndTime: Int = PUTimeField.toValueType({
    memCache.get("flashdeal:endTime", memCache.FIVE_MINUTES)(Some(redis.get("flashdeal:endTime").getOrElse(defaultEndTime))).get
  })
  
  def isFlashDealTime(timezoneId: Option[String] = None): Boolean = {
    // Without a zone id, the window is read in America/Sao_Paulo time.
    val timezone = timezoneId getOrElse "America/Sao_Paulo"
    val todayDate = today(timezone)
    // Both ends use today's date in the same zone, so the window never crosses midnight.
    val startTime = new DateTime(todayDate.getYear, todayDate.getMonthOfYear, todayDate.getDayOfMonth, flashDealStartTimeHours, flashDealStartTimeMinutes, DateTimeZone.forID(timezone))
    val endTime = new DateTime(todayDate.getYear, todayDate.getMonthOfYear, todayDate.getDayOfMonth, flashDealEndTimeHours, flashDealEndTimeMinutes, DateTimeZone.forID(timezone))    
    val nowTime = now(timezone)

    nowTime.isBetween(startTime, endTime)
  }

}
