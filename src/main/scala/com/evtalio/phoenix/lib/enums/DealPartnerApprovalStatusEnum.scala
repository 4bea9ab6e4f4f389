/*
 * Defines the answers a deal partner can give on approval: id 0 undefined, 1 approved, and 11 to
 * 21 plus 100 for rejection reasons. The values sit in a trait mixed into the enumeration object,
 * which adds Option-valued checks. DealPartnerApprovalStatus copies each value into an id and text
 * pair and filters that list by id range.
 */
package com.evtalio.phoenix.lib.enums

import com.evtalio.deal.lib.KeyText

object DealPartnerApprovalStatusEnum extends Enumeration
  with DealPartnerApprovalStatusEnum {

  type DealPartnerApprovalStatusValue = Value

  // builds the value set once all values are declared
  values

  /**
   * Gives None for Undefined, Some(true) only for Approved and Some(false) for any rejection, so
   * callers can tell "no answer yet" from a refusal.
   */
  def isApproved(value: DealPartnerApprovalStatusValue) =
    if (Undefined == value) None else if (Approved == value) Some(true) else Some(false)

  /**
   * Mirrors isApproved: Undefined gives None, Approved gives Some(false), and any other value,
   * such as RejectedNoContact (14), gives Some(true).
   */
  def isRejected(value: DealPartnerApprovalStatusValue) =
    if (Undefined == value) None else if (Approved == value) Some(false) else Some(true)
}

trait DealPartnerApprovalStatusEnum extends Enumeration {
  val Undefined =                         Value(0,    KeyText.UndefinedText)
  
  val Approved =                          Value(1,    "Aprovado")

  val RejectedCompetitorDeal =            Value(11,   "Ainda está atendendo outra oferta da Concorrência")
  val RejectedAnotherPUDeal =             Value(12,   "Ainda está atendendo outra oferta do PU")
  val RejectedInternalReasons =           Value(13,   "Está com problemas internos (equipe ou estabelecimento)")
  val RejectedNoContact =                 Value(14,   "Não conseguimos contato")
  val RejectedMissingContract =           Value(15,   "Não tem Contrato Físico assinado")
  val RejectedClosedOrOwnerChanged =      Value(16,   "O estabelecimento fechou ou mudou de dono")
  val RejectedCurrentDealPosition =       Value(17,   "Parceiro não concorda com a posição da oferta")
  val RejectedCurrentDealDate =           Value(18,   "Parceiro não concorda com o dia de publicação da oferta")
  val RejectedWithoutReason =             Value(19,   "Parceiro não quer sair, sem explicação")
  val RejectedContractTermination =       Value(20,   "Quer rescindir o contrato")
  val RejectedAnotherDateWanted =         Value(21,   "Só quer ser publicado a partir de uma data específica")
  val RejectedOther =                     Value(100,  "Outra justificativa")
}

/**
 * Extending Tuple2 lets each status serve as an (id, text) pair, with _1 equal to id and _2 to
 * text.
 */
class DealPartnerApprovalStatus(val id: Int, val text: String) extends Tuple2[Int, String](id, text)

object DealPartnerApprovalStatus extends Serializable {
  def all = _root_.com.evtalio.phoenix.lib.enums.DealPartnerApprovalStatusEnum.values.toList.map { v:DealPartnerApprovalStatusEnum.DealPartnerApprovalStatusValue => new DealPartnerApprovalStatus(v.id, v.toString) }
  /**
   * With true, only Approved (id 1) is dropped, so Undefined (0) stays in; with false, only ids
   * above 10 remain, that is 11 to 21 and 100.
   */
  def rejections(includeUndefined: Boolean) = includeUndefined match {
    case true => all.filter { p => p.id != 1 }
    case false => all.filter { p => p.id > 10 }
  }
}
