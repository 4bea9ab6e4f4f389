/*
 * Editor nonconformity severities, declared Grave, Médio, Leve, then Outros, so their ids run 0 to
 * 3.
 */
package com.evtalio.deal.lib.enums

object EditorNonconformityLevel extends Enumeration {
  type EditorNonconformityLevel = Value

  val Grave = Value("Grave")
  val Medio = Value("Médio")
  val Leve = Value("Leve")
  val Outros = Value("Outros")
}
