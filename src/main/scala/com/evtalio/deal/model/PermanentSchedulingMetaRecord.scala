/*
 * Maintains the page-to-deals lists. Callers can give pages directly or through page groups, which
 * findPages expands and de-duplicates. Saving first bulk-inserts an empty document for each page,
 * ignoring duplicate-key failures from pages that already exist, then adds the deal to every
 * matching page. Removal takes deals out of the matched pages.
 */
package com.evtalio.deal.model

import com.foursquare.rogue.LiftRogue._
import com.mongodb.{ MongoException, WriteConcern }
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.util.Loggable

trait PermanentSchedulingMetaRecord
  extends PermanentScheduling
  with MongoPublishingMetaRecord[PermanentScheduling]
  with AuditMetaRecord[PermanentScheduling]
  with PUDateHelpers
  with Loggable {

  override def logicalId = "page"

  def findRelatedPages(deal_id: String): List[String] =
    PermanentScheduling.where(_.deals contains deal_id).fetch.map(_.page.value)

  def findPages(pages: List[String], groups: List[String]) = {
    // Group pages come before the direct pages, and distinct keeps the first copy of each: group
    // pages [a, b] plus pages [b, c] give [a, b, c].
    val gs = groups flatMap (group => PageGroup.findByGroupId(group) flatMap (_.pages.valueBox))
    (gs.flatten ++ pages).distinct
  }

  def savePermanentSchedule(pages: List[String], deals: List[String]): Unit = deals map (d => savePermanentSchedule(pages, d))

  def savePermanentSchedule(page: String, deal: String): Unit = savePermanentSchedule(List(page), deal)

  def savePermanentSchedule(pages: List[String], groups: List[String], deal: String): Unit = savePermanentSchedule(findPages(pages, groups), deal)

  def savePermanentSchedule(pages: List[String], deal: String): Unit = {

    // The update below only touches existing documents, so every page needs one first.
    ensurePage(pages)

    // addToSet means saving the same deal twice leaves one entry.
    PermanentScheduling.where(_.page in pages).modify(_.deals addToSet deal).updateMulti

  }

  def savePermanentSchedule(pages: List[String], groups: List[String], deals: List[String]): List[PermanentScheduling] = {
    val allPages = findPages(pages, groups)
    savePermanentSchedule(allPages, deals)
    // Re-reads the updated documents so the caller gets their current deal lists.
    PermanentScheduling.where(_.page in allPages).fetch

  }

  def removePermanentSchedule(pages: List[String], groups: List[String], deals: List[String]): Unit = removePermanentSchedule(findPages(pages, groups), deals)

  def removePermanentSchedule(pages: List[String], deals: List[String]): Unit = {
    PermanentScheduling.where(_.page in pages).modify(_.deals pullAll deals).updateMulti
  }

  /**
   * Bulk insert.
   *
   */
  def insertAll(insts: List[PermanentScheduling], concern: WriteConcern) = {
    // An empty list skips the database call.
    if (insts != Nil)
      try {
        useColl { coll =>
          coll.insert(concern, insts.map(_.asDBObject): _*)
        }
      } catch {
        // ignore duplicate key errors on batch inserts
        case e: MongoException.DuplicateKey => logger.warn("Bulk insert ignored duplicate keys")
      }
  }

  /**
   * The last WriteConcern flag continues past insert errors, so new pages are still stored when
   * others in the batch already exist.
   */
  def ensurePage(pages: List[String]) = insertAll(pages map (page => PermanentScheduling.createRecord.page(page).deals(Nil)), new WriteConcern(1, 0, false, false, true))

  def findByPageId(pageId: String): Option[PermanentScheduling] = PermanentScheduling where (_.page eqs pageId) get

  def listByDeal(dealId: String): List[PermanentScheduling] = PermanentScheduling where (_.deals contains dealId) fetch

  /**
   * Matching a scalar against the array field selects pages whose list contains the deal, and pull
   * removes each copy of it.
   */
  def removeAll(deal: String): Unit = PermanentScheduling.where(_.deals eqs deal).modify(_.deals pull deal).updateMulti

  def findFirstByDealId(dealId: String): Option[PermanentScheduling] = PermanentScheduling where (_.deals contains dealId) get
}
