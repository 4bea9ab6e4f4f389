/*
 * Enumerates medium-level designer nonconformities; each Portuguese label is what toString returns
 * and what withName matches, and ids run from 0 in declaration order.
 */
package com.evtalio.deal.lib.enums

object DesignerNonconformityMediumLevel extends Enumeration {
  type DesignerNonconformityMediumLevel = Value

  val LogoErrada = Value("Logo desatualizada/ errada/ não uso")
  val NaoUsarAnexo = Value("Não usar algum dos arquivos no anexo")
  val NaoAtendeuPedidoParceiro = Value("Não atendeu pedido possível do parceiro")
  val NaoReportouDivergencia = Value("Não reportou divergência no contrato")
  val ImagemRepetida = Value("Imagem repetida no site")
  val NaoUtilizarOpcoesCarrocel = Value("Não utilizar 5 opções do carrossel p/TOP")
  /**
   * The label keeps its trailing space, which withName needs in order to match.
   */
  val ImagemPrincipalNaoRefleteFoco = Value("Imagem principal não reflete o foco ")
  val Outros = Value("Outros")
}
