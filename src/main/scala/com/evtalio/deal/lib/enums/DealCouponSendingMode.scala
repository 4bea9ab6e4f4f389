/*
 * Enumerates coupon sending modes, each named by its display string.
 */
package com.evtalio.deal.lib.enums

object DealCouponSendingMode extends Enumeration {
  type DealCouponSendingMode = Value
  val Online = Value("Online")
  val em48horas = Value("Em 48 horas")
}
