/*
 * Contract phases are enumeration values with ids 0 to 10 and Portuguese display names, grouped
 * into draft, available and legacy-published lists. The companion object is the usable instance,
 * and its predicates test whether a value is in one of those lists.
 */
package com.evtalio.deal.lib.enums

import com.evtalio.deal.lib.KeyText._

trait PhaseEnum extends Enumeration {

  /**
   * Undefined is in DraftPhases, so isDraft(Undefined) is true.
   */
  val Undefined: Value = Value(0, UndefinedText)

  /* Draft Phases */
  val AprovacaoAnaliseCredito: Value = Value(1, "Aprovação Análise de Crédito")
  val AprovacaoCoordVendas: Value = Value(2, "Aprovação Coord Vendas")
  val AprovacaoCoordVendasRegional: Value = Value(3, "Aprovação Coord Vendas Regional")
  val AnaliseQualidade: Value = Value(4, "Análise de Qualidade")

  /* Available Phases */
  val ContratoDisponivel: Value = Value(5, "Contrato Disponível")
  val AprovadoBoasVindas: Value = Value(6, "Aprovado - (Boas Vindas)")
  val AvisoPublicacao: Value = Value(7, "Aviso de Publicação")

  /* Published Phases */
  val ContratoPublicado: Value = Value(8, "Contrato Publicado")

  /* Legacy Contract Phases */
  val RenegociarContrato: Value = Value(9, "Renegociar - boas vindas não aceito")
  val BoasVindasAceito: Value = Value(10, "Boas Vindas Aceito")

  val DraftPhases = List(
    Undefined,
    AprovacaoAnaliseCredito,
    AprovacaoCoordVendas,
    AprovacaoCoordVendasRegional,
    AnaliseQualidade
  )

  /**
   * ContratoPublicado is in this list and in PublishedOnLegacyPhases, so both isAvailable and
   * isPublishedOnLegacy return true for it.
   */
  val AvailablePhases = List(
    ContratoDisponivel,
    AprovadoBoasVindas,
    AvisoPublicacao,
    ContratoPublicado
  )

  val PublishedOnLegacyPhases = List(ContratoPublicado, BoasVindasAceito)
}

object PhaseEnum extends PhaseEnum {

  type PhaseValue = Value

  /**
   * Membership is plain equality against the list, and RenegociarContrato is in no list, so all
   * three checks return false for it.
   */
  def isDraft(value: PhaseValue): Boolean = DraftPhases.exists(_ == value)

  def isAvailable(value: PhaseValue): Boolean = AvailablePhases.exists(_ == value)

  def isPublishedOnLegacy(value: PhaseValue): Boolean = PublishedOnLegacyPhases.exists(_ == value)
}
