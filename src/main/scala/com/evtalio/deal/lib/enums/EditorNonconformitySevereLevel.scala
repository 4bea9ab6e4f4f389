/*
 * Lists severe nonconformity categories as a Scala Enumeration with thirteen values. Their
 * Portuguese labels serve as both toString output and withName keys.
 */
package com.evtalio.deal.lib.enums

object EditorNonconformitySevereLevel extends Enumeration {
  type EditorNonconformityLevel = Value

  /**
   * Ids are assigned from 0 in declaration order, so this value is id 0.
   */
  val PrecoErrado                 = Value("Preço errado")
  val PrecoItemErrado             = Value("Preço de algum item errado")
  val ValorEconomizeErrado        = Value("Valor do Economize errado")
  val FaltaPopup                  = Value("Falta de pop-up")
  val ConteudoPopupErrado         = Value("Conteúdo do pop-up errado")
  val FaltaParcelamentoManchete   = Value("Falta do parcelamento na manchete")
  val LimiteCuponsErrado          = Value("Limite de cupons e presenteados errado")
  val InterpretacaoErradaOferta   = Value("Interpretação errada da oferta")
  val BulletsContraditorios       = Value("Bullets contraditórios")
  val InformacaoIndelicada        = Value("Informação indelicada")
  /**
   * The tab before the equals sign is only layout, and the label is the quoted text alone.
   */
  val ErroColagemCampos	          = Value("Erro de colagem de campos")
  val DiasUsoCupomErrados         = Value("Dias e horários de uso do cupom errados")
  /**
   * Declared last, so it takes the largest id, 12. values iterates in id order, which puts it at
   * the end.
   */
  val Outros 			                = Value("Outros")

}
