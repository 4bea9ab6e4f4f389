/*
 * Supplies a width of 560, paired with the 264 height inherited from BannerDimension.
 */
package com.evtalio.deal.model

object ThreeBanners extends BannerDimension {
  override val width: Int = 560
}
