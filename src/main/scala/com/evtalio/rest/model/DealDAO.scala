/*
 * Builds and runs database queries for pages, schedulings and deals. Finding deals for a page
 * takes two steps: the scheduling records for the page and day give deal id strings, and these
 * become ObjectIds in a deal query. That query is then narrowed by tags, account URL, a coupon
 * flag and an operating date window. ScheduledDealsDAO leaves schedulingsDAO abstract, so whatever
 * mixes it in must supply it before dealsByPage or dealsByPageQueryBuilder runs. Each builder
 * rebinds a var query step by step, and each step adds one condition.
 */
package com.evtalio.rest.model

import com.evtalio.mongodb._
import MongoQuery._
import com.evtalio.deal.lib.helpers.{PUDateHelpers, PUDateImplicits}
import com.evtalio.deal.model._
import com.evtalio.rest.model.DealsSort.DealsSort
import org.bson.types.ObjectId
import org.joda.time.DateMidnight

trait PageDAO {

  /**
   * Returns the first page whose pageId equals the argument, or None when nothing matches.
   */
  def find(pageId: String): Option[Page] = {
    Page.where(_.pageId eqs pageId).get
  }

}

object PageDAO extends PageDAO

case class ScheduledDealsDAOFilter(
                                    page: Page,
                                    date: DateMidnight,
                                    operatingStartDate: Option[DateMidnight],
                                    operatingEndDate: Option[DateMidnight],
                                    categories: List[String],
                                    subcategories: List[String],
                                    interests: List[String],
                                    partnerUrl: Option[String],
                                    immediateUse: Option[Boolean],
                                    sortBy: DealsSort,
                                    offset: Option[Int] = None,
                                    limit: Option[Int] = None)

trait SchedulingsDAO extends PUDateImplicits {

  def listDealsByScheduling(pageId: String, date: DateMidnight): List[String] = {
    // The date is turned into UTC midnight before the key is formed, so lookups match keys built
    // from UTC days.
    val pageDateId = List(pageId).map(p => Scheduling.pageDateId(p, date.toUTCDateMidnight))

    // Deal ids from every matching record are flattened into one list; the .get assumes each
    // fetched record carries the selected deals field.
    Scheduling.where(_.page_date_id in pageDateId).select(_.deals).fetch().map(_.deals.get).flatten
  }

}

object SchedulingsDAO extends SchedulingsDAO

trait ScheduledDealsDAO extends DealDAO with PUDateHelpers {

  /**
   * Left abstract so the concrete object chooses where scheduled deal ids come from.
   */
  val schedulingsDAO: SchedulingsDAO

  def dealsByPage(filter: ScheduledDealsDAOFilter,
                  fields: (Deal => SelectField[_, Deal])*): Paginated[Deal] = {
    // Needs the filter's page to have a pageId, since .get fails on None.
    val dealIds = schedulingsDAO.listDealsByScheduling(filter.page.pageId.get, filter.date)

    // Each id must be a valid ObjectId hex string, or the ObjectId constructor throws; only public
    // deals are kept.
    var query = Deal.where(_.deal_id in dealIds.map(new ObjectId(_))).and(_.public eqs true)
    query = categoryFilter(query, filter.categories)
    // Subcategories and interests are merged, so a tag from either list is enough.
    query = subcategoryFilter(query, filter.subcategories ::: filter.interests)

    query = filter.partnerUrl match {
      case Some(url) => query.and(_.account.subfield(_.formatted_url) eqs url)
      case _ => query
    }

    query = filter.immediateUse match {
      case Some(useAgora) => query.and(_.coupon.subfield(_.immediate_use) eqs useAgora)
      case _ => query
    }

    // FIXME filter.sortBy

    query = if (filter.operatingStartDate.isDefined || filter.operatingEndDate.isDefined) {
      val startDate = filter.operatingStartDate.getOrElse(today)
      val endDate = filter.operatingEndDate.getOrElse(startDate.plusDays(6))

      query.and(_.buying_options.subfield(_.operating_data.subfield(_.operating_date_ranges.subfield(_.start)))
        .lte(startDate.toUTCDateTime))
        .and(_.buying_options.subfield(_.operating_data.subfield(_.operating_date_ranges.subfield(_.end)))
        .gte(endDate.toUTCDateTime))

    } else query

    if (fields.nonEmpty)
      query = query.select(fields: _*)

    // With limit Some(20), fetchPaginated works out hasMore; with no limit, fetch runs with the
    // offset alone and hasMore is set to false.
    if (!filter.limit.isEmpty)
      query.fetchPaginated(filter.offset, filter.limit.get)
    else
      Paginated(query.fetch(filter.offset, filter.limit), hasMore = false)
  }

  /**
   * Applies the same filters as dealsByPage but returns the query without running it, with no
   * projection or paging. Its date defaults differ: a start alone makes a one-day window (end =
   * start), and an end alone is replaced by today to today+6.
   */
  protected[model] def dealsByPageQueryBuilder(page: Page, date: DateMidnight,
                                               operatingStartDate: Option[DateMidnight],
                                               operationEndDate: Option[DateMidnight],
                                               categories: List[String],
                                               subcategories: List[String],
                                               interests: List[String],
                                               partnerUrl: Option[String],
                                               immediateUse: Option[Boolean]) = {
    val dealIds = schedulingsDAO.listDealsByScheduling(page.pageId.get, date)

    var query = Deal.where(_.deal_id in dealIds.map(new ObjectId(_))).and(_.public eqs true)
    query = categoryFilter(query, categories)
    query = subcategoryFilter(query, subcategories ::: interests)

    query = partnerUrl match {
      case Some(url) => query.and(_.account.subfield(_.formatted_url) eqs url)
      case None => query
    }

    query = immediateUse match {
      case Some(useAgora) => query.and(_.coupon.subfield(_.immediate_use) eqs useAgora)
      case None => query
    }

    query = operatingStartDate match {
      case Some(startDate) => {
        val endDate = operationEndDate.getOrElse(startDate)
        query.and(_.buying_options.subfield(_.operating_data.subfield(_.operating_date_ranges.subfield(_.start)))
          .lte(startDate.toUTCDateTime))
          .and(_.buying_options.subfield(_.operating_data.subfield(_.operating_date_ranges.subfield(_.end)))
          .gte(endDate.toUTCDateTime))
      }
      case None => {
        if (operationEndDate.isDefined) {
          val startDate = today
          val endDate = today.plusDays(6)

          query.and(_.buying_options.subfield(_.operating_data.subfield(_.operating_date_ranges.subfield(_.start)))
            .lte(startDate.toUTCDateTime))
            .and(_.buying_options.subfield(_.operating_data.subfield(_.operating_date_ranges.subfield(_.end)))
            .gte(endDate.toUTCDateTime))
        } else query
      }
    }
    query
  }

  /**
   * Adds one contains condition per category, so a deal must carry every one; List("a","b") yields
   * tags contains "a" and tags contains "b".
   */
  protected[model] def categoryFilter(query: Query[Deal], categories: List[String]): Query[Deal] = categories match {
    case x :: xs => categoryFilter(query.and(_.tags contains x), xs)
    case Nil => query
  }

  //TODO há como combinar o categoryFilter e o subcategoryFilter?
  protected[model] def subcategoryFilter[State](query: Query[Deal], subcategories: List[String]): Query[Deal] = subcategories match {
    case Nil => query
    case all => query.and(_.tags in all)
  }

}

trait DealDAO {

  /**
   * deal_id must be a valid ObjectId string; when fields are given, only those are projected, and
   * get returns the first match or None.
   */
  def findById(deal_id: String, fields: (Deal => SelectField[_, Deal])*): Option[Deal] = {
    var query = Deal.where(_.deal_id eqs new ObjectId(deal_id))

    if (fields.nonEmpty)
      query = query.select(fields: _*)

    query.get()
  }

}

object DealDAO extends DealDAO
