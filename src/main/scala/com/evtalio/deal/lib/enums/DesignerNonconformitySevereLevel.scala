/*
 * Enumerates severe-level designer nonconformities alongside the medium-level set; toString
 * returns each label, withName matches it exactly, and ids follow declaration order.
 */
package com.evtalio.deal.lib.enums

object DesignerNonconformitySevereLevel extends Enumeration {
  type DesignerNonconformitySevereLevel = Value

  val NaoUtilizadoFotosFotografo = Value("Não utilização das fotos do fotógrafo")
  val ImagemConcorrentes = Value("Imagem de outros parceiros/concorrentes")
  val FotosDireitoPatente = Value("Usar fotos com direitos de patente")
  val FotoPessoasNaoAutorizadas = Value("Marcas de 3º, fotos de pessoas s/ auto")
  val ProdutosNaoPertencentesOferta = Value("Produtos/serviços que não são da oferta")
  val ReducaoPotencialVenda = Value("Redução de potencial de venda")
  val NaoIlustraServicos = Value("Não ilustrar todos os serviços/produtos")
  val InformacaoDivergente = Value("Informação textual divergente(dia, hora)")
  /**
   * This Outros belongs to a different enumeration from the medium-level Outros, so the two never
   * compare equal.
   */
  val Outros = Value("Outros")
}
