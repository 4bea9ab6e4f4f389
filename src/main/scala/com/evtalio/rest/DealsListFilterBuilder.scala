/*
 * Assembles a DealsListFilter step by step through an immutable builder. Every with method passes
 * one changed field to the private copy, which takes every other field from the wrapped filter and
 * returns a fresh builder, so earlier builders stay usable and can be branched from. String and
 * list values pass through the nonEmpty checks in copy, so blank input ends up as None or is
 * removed from its list. Most single-value setters come in pairs: a plain one that sets the field
 * and an Option one that can also clear it with None. Setters can be called in any order, and
 * build comes last, returning the filter only when a page id is present.
 */
package com.evtalio.rest

import com.evtalio.deal.model.PageTypeEnum
import com.evtalio.rest.model.Channel.Channel
import org.joda.time.DateMidnight

/**
 * The wrapped filter is only read, never changed. Dates and numbers are stored as given, with no
 * range checks, so lat, lng or radiusKm can hold any Double, including negatives.
 */
class DealsListFilterBuilder(filter: DealsListFilter) {

  // Builds a new builder from the current filter; empty strings are dropped
  private def copy(
                    pageId: Option[String] = filter.pageId,
                    dealType: Option[PageTypeEnum.Type] = filter.dealType,
                    startDate: Option[DateMidnight] = filter.startDate,
                    endDate: Option[DateMidnight] = filter.endDate,
                    partner: Option[String] = filter.partner,
                    dealId: Option[String] = filter.dealId,
                    dealUrl: Option[String] = filter.dealUrl,
                    categories: List[String] = filter.categories,
                    subcategories: List[String] = filter.subcategories,
                    interests: List[String] = filter.interests,
                    marketing: List[String] = filter.marketing,
                    regions: List[String] = filter.regions,
                    startTime: Option[String] = filter.startTime,
                    endTime: Option[String] = filter.endTime,
                    immediateUse: Option[Boolean] = filter.immediateUse,
                    channel: Channel = filter.channel,
                    lat: Option[Double] = filter.lat,
                    lng: Option[Double] = filter.lng,
                    radiusKm: Option[Double] = filter.radiusKm,
                    refLat: Option[Double] = filter.refLat,
                    refLng: Option[Double] = filter.refLng,
                    sonar: Option[Boolean] = filter.sonar,
                    userId: Option[String] = filter.userId,
                    hmrUsr: Option[String] = filter.hmrUsr,
                    hideAdult: Option[Boolean] = filter.hideAdult): DealsListFilterBuilder = new DealsListFilterBuilder(new DealsListFilter(
    pageId = pageId.filter(_.nonEmpty),
    dealType = dealType,
    startDate = startDate,
    endDate = endDate,
    partner = partner.filter(_.nonEmpty),
    dealId = dealId.filter(_.nonEmpty),
    dealUrl = dealUrl.filter(_.nonEmpty),
    categories = categories.filter(_.nonEmpty),
    subcategories = subcategories.filter(_.nonEmpty),
    interests = interests.filter(_.nonEmpty),
    marketing = marketing.filter(_.nonEmpty),
    regions = regions.filter(_.nonEmpty),
    startTime = startTime.filter(_.nonEmpty),
    endTime = endTime.filter(_.nonEmpty),
    immediateUse = immediateUse,
    channel = channel,
    lat = lat,
    lng = lng,
    radiusKm = radiusKm,
    refLat = refLat,
    refLng = refLng,
    sonar = sonar,
    userId = userId.filter(_.nonEmpty),
    hmrUsr = hmrUsr.filter(_.nonEmpty),
    hideAdult = hideAdult
  )
  )

  /**
   * withPageId("") reaches copy as Some(""), which the nonEmpty check turns into None, so a blank
   * id later makes build throw.
   */
  def withPageId(pageId: String): DealsListFilterBuilder = copy(pageId = Some(pageId))

  /**
   * Passing None clears a page id set earlier; as with every setter, the last call wins.
   */
  def withPageId(pageId: Option[String]): DealsListFilterBuilder = copy(pageId = pageId)

  def withDealType(dealType: PageTypeEnum.Type): DealsListFilterBuilder = copy(dealType = Some(dealType))

  def withDealType(dealType: Option[PageTypeEnum.Type]): DealsListFilterBuilder = copy(dealType = dealType)

  def withStartDate(startDate: DateMidnight): DealsListFilterBuilder = copy(startDate = Some(startDate))

  def withStartDate(startDate: Option[DateMidnight]): DealsListFilterBuilder = copy(startDate = startDate)

  def withEndDate(endDate: DateMidnight): DealsListFilterBuilder = copy(endDate = Some(endDate))

  def withEndDate(endDate: Option[DateMidnight]): DealsListFilterBuilder = copy(endDate = endDate)

  def withDealId(dealId: String): DealsListFilterBuilder = copy(dealId = Some(dealId))

  def withDealId(dealId: Option[String]): DealsListFilterBuilder = copy(dealId = dealId)

  def withDealUrl(dealUrl: String): DealsListFilterBuilder = copy(dealUrl = Some(dealUrl))

  def withDealUrl(dealUrl: Option[String]): DealsListFilterBuilder = copy(dealUrl = dealUrl)

  def withPartner(partner: String): DealsListFilterBuilder = copy(partner = Some(partner))

  def withPartner(partner: Option[String]): DealsListFilterBuilder = copy(partner = partner)

  /**
   * New values go in front of the existing ones and duplicates are kept: withCategory("a", "b") on
   * categories List("c") gives List("a", "b", "c"). Blank entries, old or new, are removed by
   * copy, and a call with no arguments leaves the list as it was.
   */
  def withCategory(category: String*): DealsListFilterBuilder = copy(categories = category.toList ::: filter.categories)

  def withSubcategory(subcategory: String*): DealsListFilterBuilder = copy(subcategories = subcategory.toList ::: filter.subcategories)

  def withInterest(interest: String*): DealsListFilterBuilder = copy(interests = interest.toList ::: filter.interests)

  def withMarketing(marketing: String*): DealsListFilterBuilder = copy(marketing = marketing.toList ::: filter.marketing)

  /**
   * Regions follow the same prepend-and-keep-duplicates rule as categories, so repeated calls
   * accumulate rather than replace.
   */
  def withRegion(region: String*): DealsListFilterBuilder = copy(regions = region.toList ::: filter.regions)

  def withStartTime(startTime: String): DealsListFilterBuilder = copy(startTime = Some(startTime))

  def withStartTime(startTime: Option[String]): DealsListFilterBuilder = copy(startTime = startTime)

  def withEndTime(endTime: String): DealsListFilterBuilder = copy(endTime = Some(endTime))

  def withEndTime(endTime: Option[String]): DealsListFilterBuilder = copy(endTime = endTime)

  /**
   * Boolean and Double options are copied unchanged, with no emptiness check, so Some(false) stays
   * set and is different from None.
   */
  def withImmediateUse(immediateUse: Boolean): DealsListFilterBuilder = copy(immediateUse = Some(immediateUse))

  def withImmediateUse(immediateUse: Option[Boolean]): DealsListFilterBuilder = copy(immediateUse = immediateUse)

  def withUserId(userId: String): DealsListFilterBuilder = copy(userId = Some(userId))

  def withUserId(userId: Option[String]): DealsListFilterBuilder = copy(userId = userId)

  def withHmrUsr(hmrUsr: String): DealsListFilterBuilder = copy(hmrUsr = Some(hmrUsr))

  def withHmrUsr(hmrUsr: Option[String]): DealsListFilterBuilder = copy(hmrUsr = hmrUsr)

  /**
   * Channel is not an Option, so it can be replaced but never cleared; until this is called it
   * keeps the value from the starting filter.
   */
  def withChannel(channel: Channel): DealsListFilterBuilder = copy(channel = channel)

  def withLat(lat: Double): DealsListFilterBuilder = copy(lat = Some(lat))

  def withLat(lat: Option[Double]): DealsListFilterBuilder = copy(lat = lat)

  def withLng(lng: Double): DealsListFilterBuilder = copy(lng = Some(lng))

  def withLng(lng: Option[Double]): DealsListFilterBuilder = copy(lng = lng)

  /**
   * The radius is stored on its own; nothing here ties it to lat and lng, so any mix of the three
   * may be set or left out.
   */
  def withRadiusKm(radiusKm: Double) = copy(radiusKm = Some(radiusKm))

  def withRadiusKm(radiusKm: Option[Double]) = copy(radiusKm = radiusKm)

  def withRefLat(refLat: Double): DealsListFilterBuilder = copy(refLat = Some(refLat))

  def withRefLat(refLat: Option[Double]): DealsListFilterBuilder = copy(refLat = refLat)

  def withRefLng(refLng: Double): DealsListFilterBuilder = copy(refLng = Some(refLng))

  def withRefLng(refLng: Option[Double]): DealsListFilterBuilder = copy(refLng = refLng)

  def withSonar(sonar: Boolean): DealsListFilterBuilder = copy(sonar = Some(sonar))

  def withSonar(sonar: Option[Boolean]): DealsListFilterBuilder = copy(sonar = sonar)

  def withHideAdult(hideAdult: Boolean): DealsListFilterBuilder = copy(hideAdult = Some(hideAdult))

  def withHideAdult(hideAdult: Option[Boolean]): DealsListFilterBuilder = copy(hideAdult = hideAdult)

  /**
   * Returns the wrapped filter instance itself, so calling build twice on one builder yields the
   * same object.
   */
  def build(): DealsListFilter = {
    // pageId is the only required field, and build throws DealsListException when it is missing. A
    // blank id was already turned into None by copy, but a single space is non-empty, so
    // withPageId(" ") still passes this check.
    if(filter.pageId.isEmpty) throw new DealsListException("Parameter pageId is required")
    filter
  }

}
