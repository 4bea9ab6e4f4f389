/*
 * Fixes every banner height at 264, while each implementing object supplies only its width.
 */
package com.evtalio.deal.model

trait BannerDimension {
  val width : Int
  val height = 264
}
