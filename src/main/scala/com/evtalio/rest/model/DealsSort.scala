/*
 * Sort orders for deal listings, each value named by the string used to select it.
 */
package com.evtalio.rest.model

object DealsSort extends Enumeration {
  type DealsSort = Value
  val SALE_PRICE = Value("menor-preco") 
  val PUBLISHING_DATE = Value("mais-recentes") 
  val SOLD_UNITS = Value("mais-vendidos")
  val RELEVANCE = Value("destaques")
  val CEVICHE = Value("auto")
  val PURE_RELEVANCE = Value("relevancia")
  val NEAR_BY = Value("mais-proximos")
}
