/*
 * Enumerates the areas a designer nonconformity can be assigned to; callers name its value type
 * through the DealDesignNonconformityResponsable alias.
 */
package com.evtalio.deal.lib.enums

object DesignerNonconformityResponsable extends Enumeration {
  type DealDesignNonconformityResponsable = Value

  val Comercial  = Value("Comercial")
  val Design = Value("Design")
  val Fotografia = Value("Fotografia")
  val Monitoramento = Value("Monitoramento")
  /**
   * withName("Parceiro") returns Interno, because lookup goes by label.
   */
  val Interno = Value("Parceiro")
  val Publicacao = Value("Publicação")
  val Republicação = Value("Republicação")
  val Staging = Value("Staging")
}
