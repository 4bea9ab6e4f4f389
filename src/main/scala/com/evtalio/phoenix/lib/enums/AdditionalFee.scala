/*
 * Declares the extra fee kinds as an enumeration whose string forms are the Portuguese fee labels.
 */
package com.evtalio.phoenix.lib.enums

object AdditionalFee extends Enumeration {
  type AdditionalFee = Value
  val Taxa_de_Envio = Value("Taxa de Envio")
  val Taxa_de_Embarque = Value("Taxa de Embarque")
  val Taxa_Operacional = Value("Taxa Operacional")
}
