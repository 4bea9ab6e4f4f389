/*
 * Shared base for deal views. It keeps its constructor values private to each instance and derives
 * from them the first image, the page URLs and case-insensitive checks of deal_type against
 * PageTypeEnum names.
 */
package com.evtalio.rest.model

import com.evtalio.deal.model.PageTypeEnum

abstract class DealView(private[this] val deal_id: String,
               private[this] val deal_type: String,
               private[this] val page_id: String,
               private[this] val title: String,
               private[this] val short_title: String,
               private[this] val formatted_url: String,
               private[this] val legacy_formatted_url: Option[String],
               private[this] val partner: DealPartner,
               private[this] val tags: List[String],
               private[this] val images: List[DealImage],
               private[this] val buying_options: List[BuyingOption]) {

  /**
   * Looks only at the head of images. A head whose image is None still yields Some(""), while an
   * empty list yields None.
   */
  def getDealImage: Option[String] = images match {
    case dealImages :: tail => Some(dealImages.image.getOrElse(""))
    case _ => None
  }

  def id = deal_id
  /**
   * For example, page_id "p", partner slug "a" and formatted_url "b" give "/p/a/b".
   */
  def url = "/%s/%s/%s".format(page_id, partner.formatted_url, formatted_url)
  def legacyUrl = "/%s/%s/%s".format(page_id, "ofertas", legacy_formatted_url.getOrElse(""))
  def isLocal = PageTypeEnum.LOCAL.toString.equalsIgnoreCase(deal_type)
  def nonLocal = !isLocal
  def isProduct = PageTypeEnum.PRODUTOS.toString.equalsIgnoreCase(deal_type)
  def nonProduct = !isProduct
  def isTravel = PageTypeEnum.VIAGENS.toString.equalsIgnoreCase(deal_type)
  def nonTravel = !isTravel

}
