/*
 * Lists mobile banner actions with fixed, non-contiguous ids (3, then 8 to 11) and Portuguese
 * labels.
 */
package com.evtalio.deal.model

object MobileBannerType extends Enumeration {
  type MobileBannerType = Value

  val OFERTA = Value(3, "Abrir Oferta")
  val WEBVIEW = Value(8, "Abrir link em Webview")
  val PRODUTOS = Value(9, "Abrir página de Produtos")
  val VIAGENS = Value(10, "Abrir página de Viagens")
  val COLECAO = Value(11, "Abrir página de Coleção")
}
