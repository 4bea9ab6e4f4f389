/*
 * Price data for a deal, every field optional; percentDiscount is kept as a string.
 */
package com.evtalio.rest.model

case class DealPrice(
  fullPrice: Option[Double],
  salePrice: Option[Double],
  regularSalePrice: Option[Double],
  percentDiscount: Option[String])
