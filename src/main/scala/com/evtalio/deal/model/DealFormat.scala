/*
 * Maps an optional deal format string to display flags. An absent format is read as the empty
 * string, so it matches neither constant and every check returns false.
 */
package com.evtalio.deal.model

object DealFormat {

  val DESCONTO_NA_CONTA = "Desconto na Conta"
  val OMITE_DESCONTO_E_PRECO = "Omitir Desconto e Preço Original"

  def isChefsClubFormat(deal_format: Option[String]) = {
    deal_format.getOrElse("").equals(DESCONTO_NA_CONTA)
  }

  def isOmiteDescontoEPreco(deal_format: Option[String]) = {
    deal_format.getOrElse("").equals(OMITE_DESCONTO_E_PRECO)
  }

  def hideFullPrice(deal_format: Option[String]) = {
    deal_format.getOrElse("") match {
      case DESCONTO_NA_CONTA => true
      case OMITE_DESCONTO_E_PRECO => true
      case _ => false
    }
  }

  /**
   * Only the omit format hides the percentage. The bill-discount format hides the full price but
   * keeps the percentage, so Some(DESCONTO_NA_CONTA) gives false here.
   */
  def hidePercentage(deal_format: Option[String]) = {
    deal_format.getOrElse("") match {
      case DESCONTO_NA_CONTA => false
      case OMITE_DESCONTO_E_PRECO => true
      case _ => false
    }
  }

}
