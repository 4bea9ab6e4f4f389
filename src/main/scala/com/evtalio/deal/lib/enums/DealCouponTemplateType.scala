/*
 * Enumerates coupon template kinds and maps each one to a numeric mailing ID, which is looked up
 * through getId.
 */
package com.evtalio.deal.lib.enums

object DealCouponTemplateType extends Enumeration {
  type DealCouponTemplateType = Value
  val Padrao = Value("Padrão")
  val Evento = Value("Evento")
  val Sonar = Value("Sonar")
  val DescontoConta = Value("Desconto na Conta")
  val OmitirDescontoEPrecoOriginal = Value("Omitir Desconto e Preço Original")
  val ProdutoOnline = Value("Produto Online")
  val Viagem = Value("Viagem")
}

object DealCouponTemplateID {

  import DealCouponTemplateType._

  /**
   * Several kinds share one ID: Padrao, ProdutoOnline and Viagem all map to 39639, the same value
   * getId returns for any missing key.
   */
  val mailingIDMap = Map[DealCouponTemplateType, Int](Padrao -> 39639,
    Evento -> 39641,
    Sonar -> 95924,
    DescontoConta -> 96050,
    OmitirDescontoEPrecoOriginal -> 96051,
    ProdutoOnline -> 39639,
    Viagem -> 39639)

  // Unmapped template types fall back to the default template's mailing ID
  def getId(couponTemplateType: DealCouponTemplateType) = mailingIDMap.get(couponTemplateType).getOrElse(39639)

}
