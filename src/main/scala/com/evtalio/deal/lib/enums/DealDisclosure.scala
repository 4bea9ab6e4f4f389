/*
 * Enumerates where a deal is disclosed and offers predicates that group those channels for
 * website, mobile and XML checks.
 */
package com.evtalio.deal.lib.enums

object DealDisclosure extends Enumeration {
  type DealDisclosure = Value
  val Site_e_Aplicativo = Value("Site e aplicativo")
  val Site = Value("Apenas no site")
  val Aplicativo = Value("Apenas no aplicativo")
  val CompraAplicativo = Value("Divulgar no site e comprar apenas no aplicativo")
  val XML = Value("Apenas no XML")

  // Missing or unknown names resolve to Site_e_Aplicativo
  def getDealDisclosureValue(value: Option[String]) = try {
    DealDisclosure.withName(value.getOrElse(Site_e_Aplicativo.toString))
  } catch {
    case e => Site_e_Aplicativo
  }

  /**
   * Website covers Site_e_Aplicativo, Site and CompraAplicativo; mobile (below) covers
   * Site_e_Aplicativo, Aplicativo and CompraAplicativo; XML counts as neither.
   */
  def isWebsiteDeal(value: DealDisclosure) = value != Aplicativo && value != XML

  def isMobileDeal(value: DealDisclosure) = value != Site && value != XML

  def isMobileBuyOnly(value: DealDisclosure) = value == CompraAplicativo

  def isXMLOnly(value: DealDisclosure) = value == XML
}
