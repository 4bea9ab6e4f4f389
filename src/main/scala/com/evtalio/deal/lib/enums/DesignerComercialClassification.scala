/*
 * Defines the commercial classification categories as Enumeration values whose label string is
 * both their toString output and the exact key that withName matches.
 */
package com.evtalio.deal.lib.enums

object DesignerComercialClassification extends Enumeration {
  /**
   * Alias so signatures can name this type instead of the bare Value.
   */
  type DesignerComercialClassification = Value

  // Values
  val FaltaInformacao = Value("Falta de Informação")
  val InformacaoIncorreta = Value("Informação Incorreta")
  val AnexoOutroProduto = Value("Anexos de outro produto/local/serviço")
  val SemImagemParceiro = Value("Não solicitaram imagens do parceiro")
  val ImagemSemAutorizacaoParceiro = Value("Imagem anexa sem auto. do parceiro")
  val RepSemSolicitacaoTroca = Value("Rep. c/alteração s/solicitação de troca ")
  val SolicitacaoComercial = Value("Solicitação do Comercial")
  val Outros = Value("Outros")
}
