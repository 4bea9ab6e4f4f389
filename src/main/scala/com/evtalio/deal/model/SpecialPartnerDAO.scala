/*
 * Looks up special partners by slug or id through RedisCacheable's get, with SpecialPartner's own
 * finder as the source.
 */
package com.evtalio.deal.model

import com.evtalio.deal.config.RedisCacheable

object SpecialPartnerDAO extends RedisCacheable {

  def findBySlug(slug:String):Option[SpecialPartner] =
    get(mkKey("partner:slug", slug), TEN_MINUTES, SpecialPartner.findBySlug(slug))

  /**
   * The separate key prefix keeps id entries apart from slug entries that share the same value.
   */
  def findById(id:String):Option[SpecialPartner] =
    get(mkKey("partner:id", id), TEN_MINUTES, SpecialPartner.findById(id))

}
