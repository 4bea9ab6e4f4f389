/*
 * Enumerates the ways a deal's coupon codes originate: generated or imported.
 */
package com.evtalio.deal.lib.enums

object DealCouponCodeType extends Enumeration {
  type DealCouponCodeType = Value
  val Gerado = Value("Gerado")
  val Importado = Value("Importado")
}
