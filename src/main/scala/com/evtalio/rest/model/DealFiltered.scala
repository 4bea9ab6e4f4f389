/*
 * Pairs a deal id with an optional unified discount id.
 */
package com.evtalio.rest.model

case class DealFiltered(dealId: String, unifiedDiscountId: Option[Int])
