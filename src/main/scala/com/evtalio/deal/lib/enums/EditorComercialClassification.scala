/*
 * Enumerates commercial classifications for editor findings; each value carries a Portuguese label
 * that toString returns and that withName matches exactly, accents and punctuation included.
 */
package com.evtalio.deal.lib.enums

object EditorComercialClassification extends Enumeration {
  type EditorComercialClassification = Value

  val Blackouts = Value("Blackouts")
  val InformacaoIncorreta = Value("Informação incorreta (inclui preço)")
  val FaltaInformacao = Value("Falta de informação")
  val LimitCupons = Value("Limite de cupons")
  val InformacoesAgendamento = Value("Informações sobre agendamento (prazo tb)")
  val UsoCupom = Value("Uso do cupom (dias, troca ingresso etc.)")
  val TelefoneEmail = Value("Telefone ou e-mail de agendamento")
  val Release = Value("Release")
  val AreasCorpo = Value("Áreas do corpo")
  val DuracaoTratamentoServico = Value("Duração do tratamento/serviço")
  val UnidadeValida = Value("Unidade válida")
  val Validade = Value("Validade")
  val CupomImpresso = Value("Cupom impresso")
  /**
   * Declared last, Outros gets the highest id, 13, and so sorts after every other value in values.
   */
  val Outros = Value("Outros")
}
