/*
 * Builds the Redis key strings for geo-IP region lookups, deal share counters, the Foursquare
 * token and A/B test distributions.
 */
package com.evtalio.deal.config

object RedisCacheKeys {

  def nearestRegionUrlKey(ip: String) = "geoip:nearestregion_:" + ip

  def nearestRegionIdKey(ip: String) = "geoip:nearestregionid_:" + ip

  def shareDealCounter(deal_id: String) = "deal:share:" + deal_id

  def foursquareAccessToken = "foursquare:access_token"

  /**
   * For test "x" the key is "abtest:x:distro".
   */
  def abTestDistributionKey(test: String) = "abtest:%s:distro" format test

}
