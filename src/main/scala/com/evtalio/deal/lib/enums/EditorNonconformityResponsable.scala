/*
 * Lists the areas a nonconformity can be attributed to. Each label is the value's toString and
 * must match exactly when read back through withName.
 */
package com.evtalio.deal.lib.enums

object EditorNonconformityResponsable extends Enumeration {
  type DealEditorNonconformityResponsable = Value

  /**
   * withName throws NoSuchElementException for any label not listed here.
   */
  val Comercial               = Value("Comercial")
  val Redacao                 = Value("Redação")
  val Staging                 = Value("Staging")
  val Publicacao              = Value("Publicação")
  val MonitoramentoQualidade  = Value("Monitoramento de qualidade")
  val ParceiroAlterouOferta   = Value("Parceiro alterou a oferta")
  val PedidoParceiroTOP       = Value("Pedido de parceiro TOP")

}
