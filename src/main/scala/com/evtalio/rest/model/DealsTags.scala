/*
 * Counts how many matching deals carry each tag and turns those counts into category, subcategory,
 * region and interest lists for one page. getTagsFilter calls count three times, each time leaving
 * out a different group of selections. count caches its result for one hour under a key built from
 * all its arguments. On a cache miss it resolves the page's deal ids and runs a MongoDB map-reduce
 * over deals_latest. The counters are then joined to Tags.all by slug and filtered by tag kind,
 * channel and visibility.
 */
package com.evtalio.rest.model

import org.bson.types.ObjectId

import com.mongodb.MapReduceCommand
import com.mongodb.casbah.Imports._
import com.evtalio.deal.config.MongoPublishingIdentifier
import com.evtalio.deal.config.RedisCacheable
import com.evtalio.deal.model.Page
import com.evtalio.deal.model.PageTypeEnum.Type
import com.evtalio.deal.model.Tag
import com.evtalio.deal.model.Tags

import Channel.Channel
import net.liftweb.mongodb.MongoDB

/**
 * qty arrives from the map-reduce as a Double and is truncated to Int.
 */
case class DealsTagCounter(slug: String, qty: Int)

trait DealsTagsHelper {

  /**
   * Returns categories sorted by tag order, then subcategories, regions and interests, each
   * pairing a Tag with its deal count. Counters whose slug matches no tag in Tags.all are dropped.
   */
  def getTagsFilter(page: Page, dealType: Option[Type], categories: List[String], subcategories: List[String], interests: List[String], regions: List[String], marketing: List[String], isUseNow: Option[Boolean], pageId: String, pageType: String, channel: Channel, hideAdult: Option[Boolean]): (List[(Tag, Int)], List[(Tag, Int)], List[(Tag, Int)], List[(Tag, Int)]) = {
    // Categories and subcategories are passed as Nil, so category counts do not depend on the
    // current category or subcategory selection. No time window is applied here.
    val countersCategories = DealsTags.count(page, dealType, Nil, Nil, interests, regions, marketing, None, None, isUseNow, hideAdult, categories: _*)
    val countersRegions = DealsTags.count(page, dealType, categories, subcategories, interests, Nil, marketing, None, None, isUseNow, hideAdult, categories: _*)
    val countersInterests = DealsTags.count(page, dealType, categories, subcategories, Nil, regions, marketing, None, None, isUseNow, hideAdult, categories: _*)

    val tags = Tags.all
    // Cria lista de categorias a partir dos contadores retornados pelo banco
    val tagCountersCategories = for {
      c <- countersCategories;
      tag <- tags if tag.slug.value.equals(c.slug)
    } yield (tag, c.qty)

    val tagCountersCategoriesFinal = tagCountersCategories.filter {
      t =>
        (t._1.isCategory) &&
          // separate domain categories display according with the channel
          (if (Channel.isMobileChannel(channel)) t._1.mobile.valueBox.getOrElse(true) else t._1.website.valueBox.getOrElse(true)) && {
            // without a dealType, keep only categories under the page type
            dealType.nonEmpty || t._1.ancestors.value.contains(pageType.toLowerCase)
          }
    }

    // Cria lista de subcategorias a partir dos contadores retornados pelo banco
    val tagCountersSubcategories = for {
      // Subcategories reuse the category counters, which were computed without any category or
      // subcategory selection.
      c <- countersCategories;
      tag <- tags if tag.slug.value.equals(c.slug)
    } yield (tag, c.qty)

    // When no category is selected, categories.contains rejects every subcategory, so this list
    // comes out empty.
    val tagCountersSubcategoriesFinal = tagCountersSubcategories.filter {
      t =>
        (t._1.isSubcategory) &&
          t._1.visible.valueBox.getOrElse(true) &&
          // without a dealType, keep only subcategories under the page type
          (dealType.nonEmpty || t._1.ancestors.value.contains(pageType.toLowerCase)) &&
          categories.contains(t._1.parent.value)
    }

    // Cria lista de interesses a partir dos contadores retornados pelo banco
    val tagCountersInterests = for {
      c <- countersInterests;
      tag <- tags if tag.slug.value.equals(c.slug)
    } yield (tag, c.qty)

    // Interests are checked only for visibility, with no page-type or channel condition.
    val tagCountersInterestsFinal = tagCountersInterests.filter(t => t._1.isInterest && t._1.visible.valueBox.getOrElse(true))

    // Cria lista de regioes a partir dos contadores retornados pelo banco
    val tagCountersRegions = for {
      c <- countersRegions;
      tag <- tags if tag.slug.value.equals(c.slug)
    } yield (tag, c.qty)

    // keep only regions whose parent appears in the page id
    val tagCountersRegionsFinal = tagCountersRegions.filter(t => t._1.isRegion && t._1.visible.valueBox.getOrElse(true)).filter(r => pageId.contains(r._1.parent.valueBox.getOrElse("")))

    (tagCountersCategoriesFinal.map(t => t._1).sortBy(sortByOrder).
      map(
        tag => (tag, tagCountersCategoriesFinal.filter(t => tag.slug == t._1.slug).head._2)),
      tagCountersSubcategoriesFinal,
      tagCountersRegionsFinal,
      tagCountersInterestsFinal)
  }

  /**
   * A tag without an order sorts as 0. For example, orders 2, none and 1 become none, 1, 2.
   */
  def sortByOrder(tag: Tag) = tag.order.valueBox.openOr(0)

}

object DealsTags extends RedisCacheable with DealsTagsHelper {

  def count(page: Page, dealType: Option[Type], categories: List[String], subcategories: List[String], interests: List[String], regions: List[String], marketing: List[String], startTime: Option[String], endTime: Option[String], immediateUse: Option[Boolean], hideAdult: Option[Boolean], tags: String*): List[DealsTagCounter] = {
    // Each list is sorted before joining, so ["b","a"] and ["a","b"] share one cache entry.
    // Missing immediateUse and hideAdult both become "true" in the key.
    get(mkKey(
      "tags:counter",
      page.pageId.value,
      dealType map (_.toString) getOrElse "",
      categories.sorted.mkString,
      subcategories.sorted.mkString,
      interests.sorted.mkString,
      regions.sorted.mkString,
      marketing.sorted.mkString,
      startTime getOrElse "",
      endTime getOrElse "",
      immediateUse map (_.toString) getOrElse "true",
      tags.toList.sorted.mkString,
      hideAdult.getOrElse(true).toString
      ), ONE_HOUR) {
        // Deal ids are always resolved with SOLD_UNITS sorting and the WEBSITE channel, whatever
        // channel the caller uses.
        Option(count(Deals.pageDealIds(page, dealType, None, categories, subcategories, interests, regions, marketing, None, startTime, endTime, immediateUse, DealsSort.SOLD_UNITS, Channel.WEBSITE, None, hideAdult.getOrElse(true)).get, tags: _*))
      }.getOrElse(Nil)
  }

  /**
   * Matches deals whose deal_id is in deals_ids and, only when tags are given, that carry any of
   * those tags. Each id must be a valid ObjectId hex string.
   */
  private def count(deals_ids: List[String], tags: String*): List[DealsTagCounter] = {
    val tagsFilter = if (tags.nonEmpty) Some("tags" -> MongoDBObject("$in" -> tags)) else None
    val dealsFilter = Some("deal_id" -> MongoDBObject("$in" -> deals_ids.map(new ObjectId(_))))

    // The absent tag filter is removed so that it contributes no key to the query.
    val filterQuery = MongoDBObject((tagsFilter :: dealsFilter :: Nil).filter(_.nonEmpty).map(_.get))

    MongoDB.use(MongoPublishingIdentifier) {
      db =>
        {
          // INLINE output returns each tag as a {_id, value} document, so the empty output
          // collection name is never used.
          val result = (db.getCollection("deals_latest").mapReduce(mapFunction, reduceFunction, "", MapReduceCommand.OutputType.INLINE, filterQuery)).results.iterator

          var acc: List[DealsTagCounter] = Nil
          while (result.hasNext) {
            // each inline result holds the tag slug and its count
            result.next().values.toList match {
              // Map-reduce numbers come back as Double. Results with any other shape are skipped.
              case cat :: qty :: Nil => acc ::= DealsTagCounter(cat.asInstanceOf[String], qty.asInstanceOf[Double].toInt)
              case _ =>
            }
          }

          // sortWith is stable, so ties keep slug order. For example, (b,3), (a,3), (c,5) becomes
          // c5, a3, b3.
          acc.sortBy(_.slug).sortWith(_.qty > _.qty)
        }
    }
  }

  /**
   * Emits 1 per tag. Deals without tags emit nothing.
   */
  val mapFunction = """
      |function m() {
      |	    if (!this.tags) {
      |	        return;
      |	    }
      |	    for (index in this.tags) {
      |	        emit(this.tags[index], 1);
      |	    }
      |	}
    """.stripMargin

  /**
   * Summing values rather than counting them keeps totals right when reduce is applied again to
   * partial sums.
   */
  val reduceFunction = """
      |function r(previous, current) {
      |	    var count = 0;
      |	    for (index in current) {
      |	        count += current[index];
      |	    }
      |	    return count;
      |	}
    """.stripMargin

}
