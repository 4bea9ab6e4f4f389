/*
 * Lists medium-level nonconformity categories as a Scala Enumeration, built the same way as the
 * low and severe objects but with its own set of labels.
 */
package com.evtalio.deal.lib.enums

object EditorNonconformityMediumLevel extends Enumeration {
  /**
   * Uses the same alias name as the other level objects, but each alias names its own Value type.
   */
  type EditorNonconformityLevel = Value

  val NomeParceiroErrado          = Value("Nome do parceiro errado")
  val FracionamentoNaoCorrigido   = Value("Campo do fracionamento não corrigido")
  val BulletIncompleto            = Value("Bullet incompleto")
  val NaoAtendeuPedidoParceiro    = Value("Não atendeu pedido possível do parceiro")
  val FaltaInformacaoOferta       = Value("Falta de informação na oferta")
  val NaoReportouDivergenciaContrato        = Value("Não reportou divergência no contrato")
  val InformacaoErrada            = Value("Informação errada")

}
