/*
 * Enumerates the accepted time zones, each value's name being an IANA zone ID string such as
 * America/Sao_Paulo.
 */
package com.evtalio.deal.model

object TimezoneEnum extends Enumeration {
  /**
   * Alias lets callers write TimezoneEnum.Timezone; withName on a zone ID returns the matching
   * value or throws NoSuchElementException.
   */
  type Timezone = Value

  val BAHIA = Value("America/Bahia")
  val BELEM = Value("America/Belem")
  val BOA_VISTA = Value("America/Boa_Vista")
  val CAMPO_GRANDE = Value("America/Campo_Grande")
  val CUIABA = Value("America/Cuiaba")
  val FORTALEZA = Value("America/Fortaleza")
  val MACEIO = Value("America/Maceio")
  val MANAUS = Value("America/Manaus")
  val PORTO_VELHO = Value("America/Porto_Velho")
  val RECIFE = Value("America/Recife")
  val RIO_BRANCO = Value("America/Rio_Branco")
  val SAO_PAULO = Value("America/Sao_Paulo")
}
