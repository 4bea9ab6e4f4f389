/*
 * Immutable set of criteria for listing deals, where every field defaults to empty (None, Nil or
 * Channel.NONE) so callers set only what they need. Several filters can be combined on one
 * instance.
 */
package com.evtalio.rest

import com.evtalio.rest.model.Channel
import com.evtalio.rest.model.Channel.Channel
import org.joda.time.DateMidnight
import com.evtalio.deal.model.PageTypeEnum

/**
 * Named arguments let a caller set any subset; for example, new DealsListFilter(pageId =
 * Some("p1"), regions = List("north")) leaves every other criterion unset.
 */
class DealsListFilter(
  val pageId: Option[String] = None,
  val dealType: Option[PageTypeEnum.Type] = None,
  val startDate: Option[DateMidnight] = None,
  val endDate: Option[DateMidnight] = None,
  val partner: Option[String] = None,
  val dealId: Option[String] = None,
  val dealUrl: Option[String] = None,
  val categories: List[String] = Nil,
  val subcategories: List[String] = Nil,
  val interests: List[String] = Nil,
  val marketing: List[String] = Nil,
  val regions: List[String] = Nil,
  val startTime: Option[String] = None,
  val endTime: Option[String] = None,
  val immediateUse: Option[Boolean] = None,
  val channel: Channel = Channel.NONE,
  val lat: Option[Double] = None,
  val lng: Option[Double] = None,
  val radiusKm: Option[Double] = None,
  val refLat: Option[Double] = None,
  val refLng: Option[Double] = None,
  val sonar: Option[Boolean] = None,
  val userId: Option[String] = None,
  val hmrUsr: Option[String] = None,
  val hideAdult: Option[Boolean] = None) {
}

object DealsListFilter {
  /**
   * Takes no arguments, so DealsListFilter() is the fully empty filter; any criteria still need
   * new.
   */
  def apply() = new DealsListFilter()
}
