/*
 * Defines the deal list with id "pu-sale-price", which adds buying_options.sale_price with value 1
 * to the inherited sort builder and has no fallback on failure.
 */
package com.evtalio.rest

object PUDealsListBySalePrice extends PUDealsList
{
  override val id = "pu-sale-price"
  
  override val cache_ttl: Option[Int] = TEN_MINUTES
  
  override def ifFail: Option[DealsListHelper] = None
  
  override def sortBuilder = super.sortBuilder += ("buying_options.sale_price" -> 1)
}
