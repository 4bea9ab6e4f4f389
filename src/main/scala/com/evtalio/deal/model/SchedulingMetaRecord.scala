/*
 * Reads and edits the Mongo scheduling documents, each tied to one page and one date by a
 * page_date_id built from both, holding the deal ids placed there and a positions list that orders
 * them. Reads are Rogue queries on page, date and deals. Writes add a deal with addToSet, or pull
 * it from both deals and positions across every matching document. Range saves first create any
 * missing page/date documents through ensureRangePersisted and a bulk insert that tolerates
 * duplicates, then add the deal to all documents in range. Most removals and range saves start no
 * earlier than today, so past documents are left alone except by removeAll(deal) and
 * saveScheduleRangePast.
 */
package com.evtalio.deal.model

import com.evtalio.util.Loggable
import com.foursquare.rogue.LiftRogue._
import org.bson.types.ObjectId
import org.joda.time.Days
import net.liftweb.common.{Box,Full,Empty}
import com.evtalio.deal.lib.helpers.PUDateHelpers
import scala.collection.immutable.SortedMap
import com.mongodb.WriteConcern
import com.mongodb.MongoException

trait SchedulingMetaRecord extends Scheduling
  with MongoPublishingMetaRecord[Scheduling]
  with AuditMetaRecord[Scheduling] 
  with PUDateHelpers 
  with Loggable { 

  override def logicalId = "page_date_id"

  def all() = {
    this.fetch()
  }

  /**
   * Box applied to the fetched list gives Full of the first element, or Empty when nothing
   * matched; findByPageDateId and findByPageAndDate use the same pattern.
   */
  def findById(id: String) = {
    Box(
      this.where(_.id eqs new ObjectId(id))
        .fetch()
    )
  }

  def findByPageDateId(page_date_id: String) : Box[Scheduling] = {
    Box(
      this.where(_.page_date_id eqs page_date_id)
        .fetch()
    )
  }

  def findByPage(page: String) : List[Scheduling] = {
    this.where(_.page eqs page)
        .fetch()
  }

  def findByPageAndDate(page: String,date:DateMidnight) = {
    Box(
      this.where(_.page eqs page)
          .and(_.date eqs date.toUTCDateTime)
          .fetch()
    )
  }

  /**
   * Runs one query per date yielded by range and keeps at most the first match for each date;
   * listByPageDateIds reads the same page's dates in a single query instead.
   */
  def findByPageAndDate(page: String, from: DateMidnight, to: DateMidnight) : List[Scheduling] = {
    val dates = from.range(to)
    for {
      d <- dates
      s <- findByPageAndDate(page,d).elements
    } yield s
  }

  def listByPageDateIds(page: String, from: DateMidnight, to: DateMidnight) : List[Scheduling] = {
    // Rebuilds each date's page_date_id key so one $in query covers the whole range, sorted by
    // date ascending.
    val dates = from.range(to).map { d => this.pageDateId(page,d) }
    this.where(_.page_date_id in dates)
        .orderAsc(_.date)
        .fetch()
  }

  def findDealPages(deal: String) : List[String] = {
    this.where(_.deals contains deal)
      .select(_.page)
      .distinct(_.page)
  }

  /**
   * Groups the matching rows by date, and for each date maps page to the deal's 1-based place in
   * that row's positions, or 0 when it is absent. Example: positions List("a","d") gives 2 for
   * deal "d". The first and last dates come from the date-sorted list; when nothing matches, both
   * are None and the list is empty.
   */
  def findByDeal(deal: String) : DealSchedule = {
    val groupedRows = this.where(_.deals contains deal)
      .select(_.date,_.page,_.positions)
      .fetch()
      .groupBy(_._1)
      .mapValues(_ map (tuple => tuple._2 -> tuple._3))
    val schedules = (for (row <- groupedRows) yield {
      Schedule(row._1.toUTCDateMidnight, 
        SortedMap(row._2.map(tuple => tuple._1 -> (tuple._2.indexOf(deal) + 1)):_*)
      )
    }).toList

    schedules.size > 0 match {
      case true  => {
        val sortedSchedules = schedules.sortBy(_.date)(DateMidnightOrdering)
        DealSchedule(deal, Some(sortedSchedules.head.date),  Some(sortedSchedules.last.date), sortedSchedules)
      }
      case false => DealSchedule(deal, None, None, List())
    }
  }

  def existsForDeal(deal: String) : Boolean = {
    this.where(_.deals contains deal)
      .exists()
  }

  def findByDealAndDate(deal: String,date:DateMidnight) : List[Scheduling] = {
    this.where(_.date eqs date.toUTCDateTime)
        .and(_.deals contains deal)
        .fetch()
  }

  def findByDealAndDate(deal: String,from:DateMidnight,to:DateMidnight) : List[Scheduling] = {
    val dates = from.range(to) 
    for {
      d <- dates
      s <- findByDealAndDate(deal,d)
    } yield s
  }

  def findByDealAndPage(deal: String, page: String) : List[Scheduling] = {    
    this.where(_.page eqs page)
        .and(_.deals contains deal)
        .orderAsc(_.date)
        .fetch()
  }

  def findByDate(date:DateMidnight) : List[Scheduling] = {
    this.where(_.date eqs date.toUTCDateTime)
        .fetch()
  }

  def findByDate(fromDate:DateMidnight,toDate:DateMidnight) : List[Scheduling] = {
    this.where(_.date >= fromDate.toUTCDateTime)
        .and(_.date <= toDate.toUTCDateTime)
        .fetch()
  }

  /**
   * Each bound is applied only when its Box is full, so two empty boxes fetch every scheduling.
   */
  def findByDate(fromDate:Box[DateMidnight],toDate:Box[DateMidnight]) : List[Scheduling] = {
    var query = metaRecordToQueryBuilder(Scheduling)
    if (!fromDate.isEmpty)
      query = query.where(_.date >= fromDate.open_!.toUTCDateTime)
    if (!toDate.isEmpty)
      query = query.where(_.date <= toDate.open_!.toUTCDateTime)
    query.fetch()
  }

  def findFirstByDealId(dealId: String) : Box[Scheduling] = {
    // fetch(1) limits the query to one document, so the match is either a single head or the empty
    // list.
    Scheduling.where(_.deals contains dealId).orderAsc(_.date).fetch(1) match {
      case head :: Nil => Full(head)
      case _ => Empty
    }
  }

  def findRelatedPages(dealId:String,date:DateMidnight) : List[String] = {
    this.where(_.date eqs date.toUTCDateTime)
        .and(_.deals contains dealId)
        .select(_.page)
        .distinct(_.page)
  }

  def findSchedsSequenceByPageAndDealAndFirstDate(
    page:String,deal:String,firstDate:DateMidnight) : List[Scheduling] = {
    val scheds = this.where(_.page eqs page)
      .and(_.deals contains deal)
      .and(_.date gte firstDate.toUTCDateTime)
      .orderAsc(_.date)
      .fetch()
    // keeps each schedule that lies at most one day after the last one kept
    var selectedScheds: List[Scheduling] = List[Scheduling]()
    // Because the rows are sorted ascending, the first gap of two days or more ends the run: later
    // dates are even further from the last kept one. Example: dates 1, 2, 4, 5 keep 1 and 2 only.
    // Duplicate dates (0 days apart) are kept.
    for(schedule <- scheds) yield {
      selectedScheds match {
        case Nil => {
          selectedScheds = selectedScheds :+ schedule
        }
        case l  => {
          if(Days.daysBetween(
                selectedScheds.last.date.toDateMidnight,
                schedule.date.toDateMidnight).getDays <= 1) {
            selectedScheds = selectedScheds :+ schedule
          }
        }
      }
    }
    selectedScheds
  }

  /**
   * Builds the record with an empty positions list; nothing here saves it.
   */
  def create(page: String, date: DateMidnight, deals: List[String]) : Scheduling = {
    this.createRecord
        .page(page)
        .date(date)
        .page_date_id(pageDateId(page,date))
        .deals(deals)    
        .positions(List())
  }

  /**
   * The key is the page string followed directly by the date's toYMDPageCode.
   */
  def pageDateId(page: String, date: DateMidnight) : String = {
    page + date.toYMDPageCode
  }

  def add(pages: List[String], deal_id: String, date: DateMidnight) : List[Scheduling] = {
    for {
      p <- pages
    } yield add(p,deal_id,date)
   }

  /**
   * The upsert finds the page/date document and adds the deal only if absent, creating the
   * document if none matches. That new document holds only the query's equality fields and deals,
   * with no positions. The second query reads the result back; head throws if it finds nothing.
   */
  def add(page: String, deal: String, date: DateMidnight) : Scheduling = {
    Scheduling.where(_.date eqs date.toUTCDateTime)
        .and(_.page eqs page)
        .and(_.page_date_id eqs pageDateId(page,date))
        .findAndModify(_.deals addToSet deal)
        .upsertOne()
    Scheduling.where(_.date eqs date.toUTCDateTime)
        .and(_.page eqs page)
        .fetch()
        .head
  }

  def remove(pages: List[String], groups: List[String], deals: List[String], from: DateMidnight, to: DateMidnight) {
    // A group id with no PageGroup or no pages value contributes nothing; group pages and the
    // given pages are merged without duplicates.
    val groupPages = for {
      group <- groups
      groupInst <- PageGroup.findByGroupId(group)
      page <- groupInst.pages.valueBox
    } yield page
    val allPages = (groupPages.flatten ++ pages).distinct
    remove(allPages, deals, from, to)
  }

  def remove(page: String, deal: String, date: DateMidnight) {
    remove(List(page), List(deal), List(date))
  }

  def remove(pages: List[String], deal: String, date: DateMidnight) {
    remove(pages, List(deal), List(date))
  }

  def remove(pages: List[String], deals: List[String], dates: List[DateMidnight]) {
    for {
      deal <- deals
    } remove(pages, deal, dates)
  }

  /**
   * Matching deals by eqs on the array field selects documents whose deals contain that id. Dates
   * before today are skipped even if listed.
   */
  def remove(pages: List[String], deal: String, dates: List[DateMidnight]) {
    val utcDateTimes = dates.map(_.toUTCDateTime)
    Scheduling.where(_.page in pages)
        .and(_.deals eqs deal)
        .and(_.date gte today.toUTCDateTime)
        .and(_.date in utcDateTimes)
        .modify(_.deals pull deal)
        .and(_.positions pull deal)
        .updateMulti
  }

  def remove(pages: List[String], deals: List[String], from: DateMidnight, to: DateMidnight) : Unit = {
    // A from date that is today or earlier is replaced by today. Example: from yesterday, to
    // tomorrow updates only today and tomorrow. between includes both ends.
    val start = from.isAfter(today) match {
      case true  => from.toUTCDateTime
      case false => today.toUTCDateTime
    }
    for { 
      deal <- deals
    } {
      Scheduling.where(_.page in pages)
          .and(_.deals eqs deal)
          .and(_.date between (start,to.toUTCDateTime))
          .modify(_.deals pull deal)
          .and(_.positions pull deal)
          .updateMulti
    }
  }

  def remove(page: String, deal: String, from: DateMidnight, to: DateMidnight) : Unit = {
    remove(List(page),deal,from,to)
  }

  def remove(pages: List[String], deal: String, from: DateMidnight, to: DateMidnight) : Unit = {
    val start = from.isAfter(today) match {
      case true  => from.toUTCDateTime
      case false => today.toUTCDateTime
    }
    Scheduling.where(_.page in pages)
        .and(_.deals eqs deal)
        .and(_.date between (start,to.toUTCDateTime))
        .modify(_.deals pull deal)
        .and(_.positions pull deal)
        .updateMulti
  }

  /**
   * Unlike the other removals, this has no date or page filter, so past documents lose the deal
   * too.
   */
  def removeAll(deal: String) : Unit = {
    Scheduling.where(_.deals eqs deal)
        .modify(_.deals pull deal)
        .and(_.positions pull deal)
        .updateMulti
  }

  def removeAll(page: String, deal: String) : Unit = {
    removeAll(List(page),deal)
  }

  def removeAll(pages: List[String], deal: String) : Unit = {
    Scheduling.where(_.page in pages)
        .and(_.deals eqs deal)
        .and(_.date gte today.toUTCDateTime)
        .modify(_.deals pull deal)
        .and(_.positions pull deal)
        .updateMulti
  }

  def move(pages: List[String], deal_id: String, from: DateMidnight, to: DateMidnight) : Unit = {
    for {
      p <- pages
    } yield move(p,deal_id,from,to)
  }

  /**
   * Here from and to are single days: the deal is pulled from the from day (ignored if that day is
   * before today) and upserted onto the to day.
   */
  def move(page: String, deal_id: String, from: DateMidnight, to: DateMidnight) : Unit = {
    remove(page, deal_id, from)
    add(page, deal_id, to)
  }

  def moveAll(pages: List[String], groups: List[String], deals: List[String], from: DateMidnight, to: DateMidnight) : List[Scheduling] = {
    val groupPages = for {
      group <- groups
      groupInst <- PageGroup.findByGroupId(group) 
      page <- groupInst.pages.valueBox
    } yield page
    val allPages = (groupPages.flatten ++ pages).distinct
    // Each deal is moved by the page-list moveAll; their results are discarded, and the return
    // value is every scheduling on the merged pages between from and to, whatever deals it holds.
    for {
      deal <- deals
    } yield moveAll(allPages, deal, from, to)
    Scheduling.where(_.page in allPages)
        .and(_.date between (from.toUTCDateTime,to.toUTCDateTime))
        .fetch()

  }

  def moveAll(pages: List[String], deal_id: String, from: DateMidnight, to: DateMidnight) : Unit = {
    // findDealPages looks across all dates, but removeAll on the page list pulls the deal only
    // from today on, so its past placements stay.
    val existingPages = findDealPages(deal_id)
    removeAll(existingPages, deal_id)
    saveScheduleRange(pages, deal_id, from, to)
  }

  def moveAll(page: String, deal_id: String, from: DateMidnight, to: DateMidnight) : Unit = {
    moveAll(List(page), deal_id, from, to)
  }

  /**
   * First, from today on, each deal is pulled from schedules dated before from, after to, or on a
   * page neither in pages nor in the groups. The range is then saved, and every scheduling of those
   * pages in the range is returned, whatever deals it holds.
   */
  def saveScheduleRange(pages: List[String], groups: List[String], deals: List[String], from: DateMidnight, to: DateMidnight) : List[Scheduling] = {
    val gs = for {
      group <- groups
      groupInst <- PageGroup.findByGroupId(group) 
      page <- groupInst.pages.valueBox
    } yield page
    val allPages = (gs.flatten ++ pages).distinct
    for {
      deal <- deals
    } {
      // The deals and date conditions must both hold, plus at least one of the or clauses, so only
      // documents from today on outside the new range or page set lose the deal.
      Scheduling.where(_.deals eqs deal)
          .and(_.date gte today.toUTCDateTime)
          .or( _.where(_.date before from.toUTCDateTime),
              _.where(_.date after to.toUTCDateTime),
              _.where(_.page nin allPages))
          .modify(_.deals pull deal)
          .and(_.positions pull deal)
          .updateMulti
    }
    saveScheduleRange(allPages, deals, from, to)
    Scheduling.where(_.page in allPages)
        .and(_.date between (from.toUTCDateTime,to.toUTCDateTime))
        .fetch()
  }

  def saveScheduleRange(pages: List[String], deals: List[String], from: DateMidnight, to: DateMidnight) : Unit = {
    for {
      deal <- deals
    } yield saveScheduleRange(pages, deal, from, to)
  }

  def saveScheduleRange(page: String, deal: String, dateStart: DateMidnight, dateEnd: DateMidnight) : Unit = {
    saveScheduleRange(List(page), deal, dateStart, dateEnd)
  }

  def saveScheduleRange(pages: List[String], deal: String, dateStart: DateMidnight, dateEnd: DateMidnight) : Unit = {

    // The start is clamped to today. If dateEnd is before today, the between filter matches no
    // document.
    val start = dateStart.isAfter(today) match {
      case true  => dateStart
      case false => today
    }

    // Creating the missing page/date documents first lets the multi-update below reach every day
    // in range, since updateMulti does not upsert.
    ensureRangePersisted(pages, start, dateEnd)

    Scheduling.where(_.page in pages)
        .and(_.date between (start.toUTCDateTime,dateEnd.toUTCDateTime))
        .modify(_.deals addToSet deal)
        .updateMulti
  }

  /**
   * Same as saveScheduleRange but without the clamp to today, so past dates are created and
   * updated as given.
   */
  def saveScheduleRangePast(pages: List[String], deal: String, dateStart: DateMidnight, dateEnd: DateMidnight) : Unit = {
    ensureRangePersisted(pages, dateStart, dateEnd)
    Scheduling.where(_.page in pages)
        .and(_.date between (dateStart.toUTCDateTime,dateEnd.toUTCDateTime))
        .modify(_.deals addToSet deal)
        .updateMulti
  }

  def turnsInMainDeal(page: String, date: DateMidnight, deal: String) = {
    // When the deal is already first in positions nothing happens; otherwise
    // SchedulingPositions.setMainDeal is called.
    isDealMainInPage(page, date, deal) match {
      case true  =>
      case false => SchedulingPositions.setMainDeal(page, date, deal)
    }    
  }

  def isDealMainInPage(page: String, date: DateMidnight, deal: String) : Boolean = {
    // A missing page/date document gives false, so turnsInMainDeal still calls setMainDeal for it.
    findByPageAndDate(page, date).exists(_.positions.get.indexOf(deal) == 0)
  }

  /**
   * A duplicate-key error is logged as a warning and swallowed, so documents that already exist
   * stay as they are. Any other MongoException propagates.
   */
  def insertAll(insts: List[Scheduling], concern: com.mongodb.WriteConcern) {
    try {
      useColl { coll =>
        coll.insert(concern, insts.map(_.asDBObject).toArray: _*)
      }
    } catch {
      case e: MongoException.DuplicateKey => {
        logger warn ("Bulk insert ignored duplicate keys")
      }
    }
  }

  def ensureRangePersisted(pages: List[String], dateStart: DateMidnight, dateEnd: DateMidnight) {
    val schedulings: List[Scheduling] = 
      for {
        page <- pages 
        date <- dateStart.range(dateEnd)
      } yield Scheduling.createRecord
              .date(date)
              .page(page)
              .page_date_id(this.pageDateId(page,date))
              .deals(List())
              .positions(List())

    // The driver arguments are w=1, no timeout, no fsync, no journaling, and continue on insert
    // error, so one duplicate page/date does not stop the rest of the batch from inserting.
    insertAll(schedulings, new com.mongodb.WriteConcern(1,0,false,false,true))
  }

}
