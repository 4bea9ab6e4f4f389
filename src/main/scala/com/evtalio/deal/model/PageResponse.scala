/*
 * Page summary returned by the listing queries. The distance field is mutable so that region
 * merging can set it in place.
 */
package com.evtalio.deal.model

case class PageResponse(page: String, title: String, legacy_id: Option[Long], popular: Boolean,
                        navigable: Boolean, mobile: Boolean, show_banner: Boolean,
                        show_help:Boolean, help_phone_number: String, var distance: Option[Long]) {
  def setDistance(d: Option[Long]) = {
    this.distance = d
    this
  }
}
