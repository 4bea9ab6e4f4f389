/*
 * Supplies a width of 1755, paired with the 264 height inherited from BannerDimension.
 */
package com.evtalio.deal.model

object OneBanner extends BannerDimension{
  override val width: Int = 1755
}
