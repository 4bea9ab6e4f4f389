/*
 * Supplies a width of 860, paired with the 264 height inherited from BannerDimension.
 */
package com.evtalio.deal.model

object TwoBanners extends BannerDimension {
  override val width: Int = 860
}
