/*
 * Defines a fixed set of design-change reasons, each with a Portuguese display name that toString
 * returns and withName must match exactly.
 */
package com.evtalio.deal.lib.enums

object DesignChangeReasons extends Enumeration {
  /**
   * Lets other code type a reason as DealDesignChangeReasons instead of DesignChangeReasons.Value.
   */
  type DealDesignChangeReasons = Value

  // Values
  val AdaptacaoArte  = Value("Adaptação de arte")
  /**
   * Ids follow declaration order, so AdaptacaoArte is 0 and this is 1; reordering or inserting
   * values shifts later ids.
   */
  val AguardandoFotografo = Value("Aguardando fotógrafo")
  val Divergencia = Value("Divergência")
  val FaltaAutorizacaoMarca  = Value("Falta autorização de Marca/Imagem")
  val FaltaAutorizacaoBanco  = Value("Falta Autorização para Banco")
  val FaltaImagem  = Value("Falta Imagem")
  val FaltaInformacao = Value("Falta informação")
  val FaltaLogotipo = Value("Falta Logotipo")
  val ImagemBaixaResolucao  = Value("Imagem de baixa resolução")
  val LogotipoCorrompido  = Value("Logotipo corrompido")
  val LogotipoBaixaResolucao  = Value("Logotipo de baixa resolução")
  val MaisDeUmLogotipo  = Value("Mais de um logotipo")
  val MaterialOk  = Value("Material OK")
  val MesmaArte = Value("Mesma Arte")
  val Pendencia = Value("Pendência")
}
