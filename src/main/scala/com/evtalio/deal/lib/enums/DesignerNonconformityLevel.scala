/*
 * Three severity levels, given ids 0 to 2 in declaration order from Grave to Leve.
 */
package com.evtalio.deal.lib.enums

object DesignerNonconformityLevel extends Enumeration {
  type DesignerNonconformityLevel = Value

  // Values
  val Grave = Value("Grave")
  val Medio = Value("Médio")
  val Leve = Value("Leve")
}
