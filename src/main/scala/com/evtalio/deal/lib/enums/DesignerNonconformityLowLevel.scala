/*
 * Lists finer-grained nonconformity reasons as Enumeration values whose labels are the display
 * text; ids are assigned from 0 in declaration order, so reordering lines changes each value's id.
 */
package com.evtalio.deal.lib.enums

object DesignerNonconformityLowLevel extends Enumeration {
  /**
   * Alias that lets signatures name a reason as DesignerNonconformityLowLevel rather than Value.
   */
  type DesignerNonconformityLowLevel = Value

  // Values
  val RepeticaoErro = Value("Repetição do Erro")
  val ImagensBaixaResolucao = Value("Utilizar imagens em baixa resolução")
  val NaoTratarFotos = Value("Não tratar as fotos enviadas")
  val NaoUtilizarContratosAnteriores = Value("Não utilizar anexo contratos anteriores")
  val FlagPorcentagemRosto = Value("Deixar o flag de % sobre rostos/logos")
  val LogoPosicaoCerta = Value("Não usar logo na posição certa")
  val ImagensNaoAtrativas = Value("Imagens não atrativas na principal")
  val NaoIlustrarViagem = Value("Não ilustrar ofertas de viagem c/destino")
  val UtilizarLogo = Value("Utilizar logo em tur, day, passeio/ prod")
  val MontagemPoucoRealista = Value("Montagem pouco realista ou pouco tratada")
  val AjusteImagem = Value("Ajuste na imagem")
  val RepubNaoAlterada = Value("Repub não alterada MGR")
  val LinkComErro = Value("Link com erro")
  /**
   * Declared last, so it takes id 13; withName finds it only by its exact label.
   */
  val Outros = Value("Outros")
}
