/*
 * Finds attributes and options in one list of all attributes, cached for ten minutes, so each
 * finder filters that list in memory.
 */
package com.evtalio.deal.model

import org.bson.types.ObjectId
import com.foursquare.rogue.LiftRogue._

import com.evtalio.deal.config.LocalCacheable
import com.evtalio.deal.config.LocalCacheTTL

trait Attributes extends LocalCacheable[List[Attribute]] {

  def all: List[Attribute] = get(mkKey("attributes:all"), LocalCacheTTL.TEN_MINUTES) {
    // A null fetch result becomes None, so all returns Nil.
    Option(Attribute.fetch())
  }.getOrElse(Nil)

  def sortByPosition(attribute: Attribute) = attribute.position.valueBox.openOr(0)

  def findAttributesByDealType(deal_type: String): List[Attribute] =
    all.filter(_.deal_type.get.contains(deal_type))

  def findAttributeById(id: ObjectId): Option[Attribute] =
    all.find(_.attribute_id.value == id)

  def findAttributeByOptionSlug(slug: String): Option[Attribute] =
    all.find(attb => attb.options.valueBox.isDefined && attb.options.get.exists(_.slug.value == slug))

  /**
   * Pairs the option with its parent attribute's position, not a position of the option itself;
   * gives (None, None) when no attribute has the slug.
   */
  def findOptionBySlug(slug: String): (Option[AttributeOption], Option[Int]) =
    findAttributeByOptionSlug(slug) match {
      case Some(attribute) =>
        if (attribute.options.valueBox.isDefined)
          (attribute.options.get.find(_.slug.get == slug), attribute.position.valueBox)
        else (None, None)
      case _ => (None, None)
    }

  def findOptionsBySlugs(slugs: List[String]): List[Tuple2[AttributeOption,Int]] =
    // Throws NoSuchElementException when a slug matches no option or its attribute has no
    // position.
    slugs.map { slug => val opt = findOptionBySlug(slug); (opt._1.get, opt._2.get) }
}

object Attributes extends Attributes
