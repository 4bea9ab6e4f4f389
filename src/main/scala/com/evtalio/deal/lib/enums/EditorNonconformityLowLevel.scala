/*
 * Lists low-level nonconformity categories as a Scala Enumeration. Each value's Portuguese label
 * is its toString and the exact key, accents included, that withName looks up.
 */
package com.evtalio.deal.lib.enums

object EditorNonconformityLowLevel extends Enumeration {
  type EditorNonconformityLevel = Value

  /**
   * Ids follow declaration order starting at 0, so reordering these lines changes every id.
   */
  val RepeticaoErro               = Value("Repetição do erro")
  val Digitacao                   = Value("Digitação")
  val GeneroParceiro              = Value("Gênero do parceiro")
  val ExcessoOuFaltaEspacoPalavras= Value("Excesso/falta de espaço entre palavras")
  val ExcessoCaracteresSF         = Value("Excesso de caracteres nos campos do SF")
  val Gramaticais                 = Value("Gramaticais")
  val BulletRepetido              = Value("Bullet repetido")
  val PalavraRepetidaTexto        = Value("Palavra repetida no texto")
  
}
