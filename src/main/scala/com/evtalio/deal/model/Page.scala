/*
 * Defines the Page Mongo record and the meta-record queries that list public pages. The Page
 * companion works on the pages_latest collection and names PageHistory, which has the same fields
 * but uses the pages collection, as its history. Saving throws instead of writing when any field
 * fails validation. The listing queries project nine fields into PageResponse values. When the
 * current request carries lat and lng parameters that parse as numbers, the list is rebuilt in
 * region-distance order by mergePagesAndRegions.
 */
package com.evtalio.deal.model

import java.util.regex.Pattern

import com.foursquare.rogue.LiftRogue._
import com.evtalio.deal.exceptions.ValidationException
import com.evtalio.deal.lib.record.field.ManualUploadImageField
import com.evtalio.legacy.Regions
import net.liftweb.common.{Box, Full}
import net.liftweb.http.S
import net.liftweb.util.Helpers.asDouble
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field.{MongoListField, ObjectIdPk}
import net.liftweb.record.field._

object Page extends Page with PageMetaRecord {
  override def collectionName = "pages_latest"
  override def history = Full(PageHistory)
}

class Page extends MongoRecord[Page] with ObjectIdPk[Page] with AuditRecord[Page] {

  def meta = Page

  // page identification
  object pageId extends StringField(this, 256, "") {
    /**
     * This rule is prepended to the inherited validations, so a pageId shorter than three
     * characters makes validate non-empty and save throws.
     */
    override def validations = valMinLen(3, "PageId must be at least 3 characters") _ :: super.validations
  }
  object title extends StringField(this, 256, "")
  object names extends TagsField(this) {
    override def optional_? = true
  }
  object welcome extends StringField(this, 512) {
    override def optional_? = true
  }
  object pageType extends StringField(this, 256)

  // timezone
  object timezoneId extends StringField(this, 256) {
    override def defaultValue = TimezoneEnum.SAO_PAULO.toString
    /**
     * Reads fall back to defaultValue whenever valueBox is empty, so an unset zone reads as the
     * Sao Paulo name.
     */
    override def value = valueBox openOr defaultValue
  }

  // legacy ids
  object legacyRegionId extends IntField(this) {
    override def optional_? = true
    /**
     * An Empty default leaves the field unset instead of zero, so a page with no legacy region
     * carries no id.
     */
    override def defaultValueBox = net.liftweb.common.Empty
  }
  // procon
  object salesforce_cities extends MongoListField[Page, String](this) {
    override def optional_? = true
  }
  object procon_url extends StringField(this, 256) {
    override def optional_? = true
  }
  // UX config
  object show_sections extends BooleanField(this) {
    override def optional_? = true
  }
  object public extends BooleanField(this, false) {
    override def optional_? = true
  }
  object popular extends BooleanField(this, false) {
    override def optional_? = true
  }
  object navigable extends BooleanField(this, false) {
    override def optional_? = true
  }
  object mobile extends BooleanField(this, false) {
    override def optional_? = true
  }
  object show_help extends BooleanField(this, false) {
    override def optional_? = true
  }
  object help_phone_number extends StringField(this, 30, "")

  // marketing
  object show_adwords extends BooleanField(this, false) {
    override def optional_? = true
  }
  object show_banner extends BooleanField(this, false) {
    override def optional_? = true
  }
  object headerImage extends ManualUploadImageField(this) {
    override def filePath = owner.pageId.toString
    override def optional_? = true
    override def displayName = "Header Image"
  }
  object section_image extends ManualUploadImageField(this) {
    override def filePath = owner.pageId.toString
    override def optional_? = true
    override def displayName = "Imagem da Raia"
  }

  /**
   * validate returns the list of field errors. Any error, such as a two-character pageId, throws
   * ValidationException before super.save runs.
   */
  override def save = {
    if (!this.validate.isEmpty) {
      throw new ValidationException()
    } else {
      super.save
    }
  }
}

trait PageMetaRecord extends Page with MongoPublishingMetaRecord[Page] with AuditMetaRecord[Page] {
  override def logicalId = "pageId"

  object Extractor {
    /**
     * Matches a string only when a page with that pageId exists, and yields the same string back.
     */
    def unapply(id: String): Option[String] = {
      if (findByPageId(id).isInstanceOf[Full[Page]]) Some(id) else None
    }
  }

  def findByPageId(pageId: String) =
    // Box over the fetched list gives Full of the first matching page, or Empty when there is no
    // match.
    Box(this.where(_.pageId eqs pageId).fetch)

  def findByLegacyRegionId(region_id: Int) =
    this.where(_.legacyRegionId eqs region_id).fetch(1).headOption

  def findAllLatest() =
    this.orderAsc(_.title).fetch

  def findPageByCity(city: String): Option[Page] =
    this.where(_.title eqs city).get()

  def getPages(pageType: String, limit: Option[Int], offset: Option[Int]): List[PageResponse] = {

    val lat = S.param("lat")
    val lng = S.param("lng")
    // Quoting makes pageType literal, so characters such as dots are not read as regex syntax, and
    // matching ignores case.
    val pageTypePattern = Pattern.compile(Pattern.quote(pageType), Pattern.CASE_INSENSITIVE)

    val baseQry = Page.where(_.pageType matches pageTypePattern).and(_.public eqs true).select(_.pageId, _.title, _.legacyRegionId, _.popular,
      _.navigable, _.mobile, _.show_banner, _.show_help, _.help_phone_number)
    val orderedQry = baseQry.orderAsc(_.pageId)
    val pages = orderedQry.limitOpt(limit).skipOpt(offset).fetch.map(p =>
      PageResponse(p._1, p._2, Some(p._3), p._4, p._5, p._6, p._7, p._8, p._9, None))

    (lat.flatMap(asDouble), lng.flatMap(asDouble)) match {
      case (Full(latitude), Full(longitude)) =>
        Page.mergePagesAndRegions(latitude, longitude, pages)
      case _ =>
        pages
    }
  }

  def getAllPages: List[PageResponse] = {
    // Uses the same projection and order as getPages, but has no type filter, paging or location
    // reordering.
    val baseQry = Page.where(_.public eqs true)
      .select(_.pageId, _.title, _.legacyRegionId, _.popular,
      _.navigable, _.mobile, _.show_banner, _.show_help, _.help_phone_number)

    val orderedQry = baseQry.orderAsc(_.pageId)
    orderedQry.fetch.map(p =>
      PageResponse(p._1, p._2, Some(p._3), p._4, p._5, p._6, p._7, p._8, p._9, None))
  }

  /**
   * Walks the regions nearest first. Each region takes the first page whose legacy_id equals its
   * region_id, and that PageResponse is mutated with the region's distance. Pages with no matching
   * region are dropped. For example, regions ordered 7 then 3, with pages for ids 3 and 9, yield
   * only the page for region 3.
   */
  private[model] def mergePagesAndRegions(lat: Double, lng: Double, pages: List[PageResponse]) : List[PageResponse] = {
    val regions = Regions.orderByDistance(lat, lng, Regions.allRegions)

    val mergedPages = regions map (region => {
      // A missing legacy_id is compared as Long.MaxValue, so such a page never equals a region id
      // below that value.
      val page = pages find (_.legacy_id.getOrElse(Long.MaxValue) == region.region_id)

      val pageResult = if (page.nonEmpty) {
        Some(page.get setDistance region.distance)
      } else {
        None
      }

      (region, page, pageResult)
    }) filter(_._3.isDefined) map (_._3.get)

    mergedPages.toList
  }

}
