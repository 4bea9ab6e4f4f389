/*
 * Supplies a width of 408, paired with the 264 height inherited from BannerDimension.
 */
package com.evtalio.deal.model

object FourBanners extends BannerDimension {
  override val width: Int = 408
}
