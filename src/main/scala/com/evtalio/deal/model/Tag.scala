/*
 * Stores deal tags in MongoDB as a tree, where each tag keeps its parent slug and the slugs of all
 * its ancestors. The kind checks on a tag, such as category, region or interest, test whether a
 * fixed root slug appears among its ancestors. The Tags trait fetches every tag, sorts the list by
 * order and caches it under one key with a ten-minute TTL. The helper objects then find children,
 * categories, subcategories and zones by filtering that cached list in memory.
 */
package com.evtalio.deal.model

import com.evtalio.deal.config.LocalCacheTTL
import com.evtalio.deal.config.LocalCacheable
import com.evtalio.deal.lib.helpers.PUTypeImplicits
import com.evtalio.deal.model.PageTypeBuilder.Category
import net.liftweb.common._
import net.liftweb.json.JsonDSL._

import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._

import com.foursquare.rogue.LiftRogue._

// LIFT Storage


/**
 * Tag do DEAL
 *
 */
object Tag extends Tag with TagMetaRecord {
  override def collectionName = "tags"

  case class TagCC(name: String, slug: String, icon: Option[String], image: Option[String], visible: Boolean, mobile: Boolean, children: Option[List[TagCC]], qty: Option[Int])

  override def history: Box[Nothing] = None
}

class Tag extends MongoRecord[Tag]
  with AuditRecord[Tag] with ObjectIdPk[Tag] with PUTypeImplicits {

  def meta = Tag

  /** Nome da tag */
  object   name extends StringField(this, 256)

  /** Slug da tag */
  object   slug extends StringField(this, 256)

  /** Slugs das tags ancestrais */
  object   ancestors extends MongoListField[Tag, String](this)

  /** Slug da tag pai */
  object   parent extends StringField(this, 256) { override def defaultValue = null }

  /** descricao */
  object description extends StringField(this, 2046)

  /** Icone */
  object   icon extends MktImageField(this)

  /** Imagem */
  object   image extends MktImageField(this)

  /** Cor */
  object   color extends StringField(this, 256)

  /** Controla se a tag será exposta nos clientes */
  object   visible extends BooleanField(this, true)

  /** Controla se a tag será exposta no website */
  object   website extends BooleanField(this, true)

  /** Controla se a tag será exposta no mobile */
  object   mobile extends BooleanField(this, true)

  /** Controla se a tag é base */
  object   isBase extends BooleanField(this, false)

  object   phoenix_category extends StringField(this, 256) { override def defaultValue = null }

  object   order extends IntField(this)

  object   ignoreSchedules extends BooleanField(this, true)

  def children: List[Tag] = Tags.children(this.slug.value)

  def isRoot = this.ancestors.value.isEmpty

  /**
   * Two ancestors, one of them "categorias", make a category: ["categorias","local"] qualifies. A
   * third ancestor moves the tag to isSubcategory below.
   */
  def isCategory = (this.ancestors.value.length == 2) && (this.ancestors.value.contains(CategoryTags.CATEGORIAS))

  def isSubcategory = (this.ancestors.value.length > 2) && (this.ancestors.value.contains(CategoryTags.CATEGORIAS))

  def isLocal = this.ancestors.value.contains(CategoryTags.LOCAL)

  def isProduct = this.ancestors.value.contains(CategoryTags.PRODUTOS)

  def isTravel = this.ancestors.value.contains(CategoryTags.VIAGENS)

  def isInterest = this.ancestors.value.contains(InterestTags.INTERESSES)

  def isRegion = this.ancestors.value.contains(RegionTags.REGIONS)

  def isMarketing = this.ancestors.value.contains(MarketingTags.MARKETING)

}

/** MetaRecord */
trait TagMetaRecord
  extends Tag
  with MongoPublishingMetaRecord[Tag]
  with AuditMetaRecord[Tag]{

  override def logicalId = "slug"

  override def ensureIndexes {
    // The second argument false builds non-unique indexes on the two fields that hold the tree
    // links.
    ensureIndex(("ancestors" -> 1), false)
    ensureIndex(("parent" -> 1), false)
  }

  /**
   * Queries Mongo directly and fetches at most one document. Tags.findBySlug searches the cached
   * list instead.
   */
  def findBySlug(slug: String): Option[Tag] = Tag.where(_.slug eqs slug).fetch(1).headOption

}

// Tag Util

trait CategoryTags extends LocalCacheable[List[Tag]] {

  def phoenixCategoryToTag(category: Category): List[String]

  def tagsToCategoriesNames(tags: List[String]): String

}

object CategoryTags extends CategoryTags with Tags {

  val CATEGORIAS = "categorias"
  val LOCAL      = "local"
  val PRODUTOS   = "produtos"
  val VIAGENS    = "viagens"

  /**
   * Concatenates local, then produtos, then viagens children, each kept in the cached order.
   */
  def allCategories:List[Tag] = children(CategoryTags.LOCAL) ::: children(CategoryTags.PRODUTOS) ::: children(CategoryTags.VIAGENS)

  def phoenixCategoryToTag(category: Category) = {
    val tags = all
    if(tags.nonEmpty)
      (tags.filter ( tag => { tag.phoenix_category.valueBox.getOrElse("") == category.url_formatted }) map (t => t.slug.value)).toList
    else Nil
  }

  def tagsToCategoriesNames(tags:List[String]) = {
    val categoryTags = all
    if(categoryTags.nonEmpty) {
      // Walks the distinct input slugs in input order and skips slugs with no cached tag. For
      // example, ["a","a","b"] gives the names of a and b once each.
      val names = for(t <- tags.distinct; tag <- categoryTags if tag.slug.value == t) yield tag.name
      names.mkString(", ")
    } else ""
  }

}

object SubcategoryTags extends Tags {

  /**
   * Cached under its own key. For each category found through allCategories, it keeps only those
   * children that themselves pass isSubcategory.
   */
  def allSubcategories:List[Tag] = get(mkKey("subcategories:all"), LocalCacheTTL.TEN_MINUTES) {
    Option[List[Tag]](
      CategoryTags.allCategories.withFilter (_.isCategory).map (category => children(category.slug.get.toString).filter (_.isSubcategory)).flatten)
  }.getOrElse(Nil)

}

object InterestTags extends Tags {

  val INTERESSES = "interesses"

  def allInterests: List[Tag] = children(INTERESSES)

}

object RegionTags extends Tags {

  val REGIONS = "regioes"

  def allRegions: List[Tag] = children(REGIONS)

}

object ZoneTags extends Tags {

  def allZones:List[Tag] = get(mkKey("zones:all"), LocalCacheTTL.TEN_MINUTES) {
    // Flattens the direct children of every region, grouped in region order.
    Option[List[Tag]](RegionTags.allRegions.map ( region => children(region.slug.get.toString)).flatten)
  }.getOrElse(Nil)

}

object MarketingTags extends Tags {

  val MARKETING = "marketing"

  def allMarketingTags: List[Tag] = children(MARKETING)

}

trait Tags extends LocalCacheable[List[Tag]] {

  def roots: List[Tag] = all.filter(_.isRoot)

  def all: List[Tag] = get(mkKey("tags:all"), LocalCacheTTL.TEN_MINUTES) {
    // Loads the whole collection and sorts ascending by order, with a missing order sorting as 0.
    // If the cache lookup yields nothing, getOrElse turns the result into an empty list.
    Option[List[Tag]](Tag.fetch.sortBy (sortByOrder(_)))
  }.getOrElse(Nil)

  /**
   * equals is called on the argument, so a tag whose parent is null (a root) just fails the match
   * and does not throw.
   */
  def children(parent: String):List[Tag] = all.filter(parent equals _.parent.value)

  def sortByOrder(tag: Tag): Int = tag.order.valueBox openOr 0

  /**
   * A linear search of the cached list, so a tag saved within the TTL may not be found yet.
   */
  def findBySlug(slug:String):Option[Tag] = all.find(_.slug.value equals slug)

}

object Tags extends Tags {}
