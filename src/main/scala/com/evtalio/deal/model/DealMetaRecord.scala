/*
 * Finds and updates the deal documents behind the Deal Rogue queries, along with their history
 * versions and page scheduling. Each lookup by deal id builds an ObjectId from the string, and
 * most updaters fetch the deal through findByDealId, change fields in memory, then save it,
 * throwing an exception when the id matches nothing. The type, category and unified-discount
 * setters instead send one Mongo modify straight to the collection. ensureIndexes also builds the
 * indexes of the history collection before calling the parent version.
 */
package com.evtalio.deal.model

import com.foursquare.rogue.LiftRogue._
import org.bson.types.ObjectId
import org.joda.time.DateMidnight
import com.evtalio.phoenix.lib.enums.DealPartnerApprovalStatusEnum
import com.foursquare.rogue.LatLong
import net.liftweb.common.{Box, Empty, Full}

trait DealMetaRecord extends Deal with MongoPublishingMetaRecord[Deal] with AuditMetaRecord[Deal] {
  import net.liftweb.json.JsonDSL._

  override def logicalId = "deal_id"

  override def ensureIndexes {
    // Field indexes
    ensureIndex(("formatted_url" -> 1), false)
    ensureIndex(("contract_number" -> 1), false)
    ensureIndex(("legacy_data.url_formatted_name" -> 1))
    ensureIndex(("legacy_data.legacy_deal_urls" -> 1))
    // The compound index is named "relevanceIndex" and mixes ascending and descending keys, so the
    // named key order must be kept for queries and sorts that rely on it.
    ensureIndex(("deal_city" -> 1) ~
                ("contract_phase" -> 1) ~
                ("workflow" -> 1) ~
                ("publishing_date" -> 1) ~
                ("sales_forecast_number" -> -1) ~
                ("account.national_category" -> -1) ~
                ("account.local_category" -> 1) ~
                ("account.strategic" -> -1),
           ("unique" -> false) ~
           ("name" -> "relevanceIndex"))
           
    // A "2d" index is what geospatial queries on geo_location need.
    ensureIndex(("geo_location" -> "2d"), false)

    // History collection indexes
    history.foreach { h =>
      h.ensureIndexes
    }

    // The parent's indexes are built last, after this collection's and the history collection's.
    super.ensureIndexes
  }

  /**
   * Extractor para o _id de um deal existente
   */
  object Extractor {
    /**
     * isValid is checked first because new ObjectId on a malformed string throws, which would make
     * the pattern match fail with an exception instead of not matching.
     */
    def unapply(id:String): Option[String] = {
      // Verifica se eh um id valido
      if (ObjectId.isValid(id)) {
        findByDealId(id) match {
          case Full(d) => Some(id)
          case _ => None
        }
      }
      else
        None
    }
  }

  def all(): List[Deal] = Deal fetch

  /**
   * Box on a List gives Full of the first element, or Empty when nothing matched.
   */
  def findByDealId(deal_id: String): Box[Deal] =
    Box(Deal where (_.deal_id eqs (new ObjectId(deal_id))) fetch())

  def findByDealUrl(deal_url: String): Box[Deal] =
    Box(Deal where (_.formatted_url eqs deal_url ) fetch())

  /**
   * Matches when deal_url is one of the entries in the legacy_deal_urls array.
   */
  def findByLegacyDealUrl(deal_url: String): Box[Deal] =
    Box(Deal where (_.legacy_data.subfield(_.legacy_deal_urls) contains deal_url) fetch())

  def findAllVersionsOfADealByDealId(deal_id: String): List[Deal] =
    // Returns every saved version of the deal, in descending _id order.
    DealHistory where (_.deal_id eqs (new ObjectId(deal_id))) orderDesc (_.id) fetch

  /**
   * fetch(1) limits the query to one document, so several matches still yield only the first
   * returned.
   */
  def findByUnifiedDiscountID(unifiedDiscountID: Int): Box[Deal] = Deal where (_.legacy_data.subfield(_.unified_discount_id) eqs unifiedDiscountID) fetch(1) match {
    case x::xs => Full(x)
    case Nil   => Empty  
  }

  def findByContract(salesforce_id: String ): Box[Deal] = {
    Deal where (_.salesforce_contract_id eqs salesforce_id) fetch(1) match {
      case x::xs => Full(x)
      case Nil   => Empty  
    }
  }
  
  def findAllByContract(salesforce_id: String ): List[Deal] =
    Deal where (_.salesforce_contract_id eqs salesforce_id) fetch()

  /**
   * Searches only the in-memory buying_options of the given deal and returns the first option
   * whose id matches.
   */
  def findBuyingOptionId(deal: Deal, buying_option_id: String): Box[BuyingOption] = {
    val buyingOption = deal.buying_options.get.filter(_.buying_option_id.get == buying_option_id)
    if (buyingOption.isEmpty) Empty else Full(buyingOption.head)
  }

  /**
   * Merges pages where the deal is scheduled on that exact date with pages that list it
   * permanently; the trailing distinct applies to the combined list, so a page in both appears
   * once.
   */
  def findPagesScheduled(deal_id: String, regular_schedule_date: DateMidnight): List[String] =
    (Scheduling where (_.date eqs regular_schedule_date.toDateTimeISO) and (_.deals contains deal_id) select (_.page) fetch) ++
    (PermanentScheduling where (_.deals contains deal_id) select (_.page) fetch) distinct

  def updatePlannerDone(deal_id: String, value: Boolean): Deal =
    Deal.findByDealId(deal_id) match {
      // Returns the result of save, with planner marked done or undone.
      case Full(deal: Deal) => deal.planner.get.done(value); deal.save
      case _ => throw new Exception("Deal não encontrada")
    }

  def updateSoldOut(deal_id: String, value: Boolean): Deal =
    Deal.findByDealId(deal_id) match {
      // Saves and then returns the same deal instance.
      case Full(deal: Deal) => deal.sold_out(value) save; deal
      case _ => throw new Exception("Deal não encontrada")
    }

  /**
   * Marca como concluidas as etapas pendentes do deal e atualiza o campo public
   */
  def updatePublicMGRSync(deal_id: String, value: Boolean): Deal = {
    val user = "sync-user@example.com"
    val now = net.liftweb.util.TimeHelpers.now

    Deal.findByDealId(deal_id) match {
      case Full(deal: Deal) => {
        // Each step is changed only if it is not yet done, so an existing user and date on a
        // finished step are kept.
        if (!deal.planner.get.done.get) {
          deal.planner.get.done(true)
          deal.planner.get.user(user)
          deal.planner.get.date(now)
        }

        if (!deal.schedule_approved_partner.get.done.get) {
          deal.schedule_approved_partner.get.done(true)
          deal.schedule_approved_partner.get.user(user)
          deal.schedule_approved_partner.get.date(now)
          deal.schedule_approved_partner.get.approval_status(DealPartnerApprovalStatusEnum.Approved)
        }

        if (!deal.production_approved_partner.get.done.get) {
          deal.production_approved_partner.get.done(true)
          deal.production_approved_partner.get.user(user)
          deal.production_approved_partner.get.date(now)
          deal.production_approved_partner.get.approval_status(DealPartnerApprovalStatusEnum.Approved)
        }

        if (!deal.designer.get.done.get) {
          deal.designer.get.done(true)
          deal.designer.get.user(user)
          deal.designer.get.date(now)
        }

        if (!deal.editor.get.done.get) {
          deal.editor.get.done(true)
          deal.editor.get.user(user)
          deal.editor.get.date(now)
        }

        if (deal.workflow.get != "Done") {
          deal.workflow("Done")
        }

        // The formatted URL is rebuilt before saving, so it reflects the deal's current fields.
        deal.formatted_url.setUrl()

        deal.public(value) save
      }
      case _ => throw new Exception("Deal não encontrada")
    }
  }

  def republishToMGR(deal_id: String, value: Boolean): Box[Deal] =
    Deal.findByDealId(deal_id) match {
      // Returns whatever publish gives back, unlike the other updaters, which return the saved
      // deal.
      case Full(deal: Deal) => deal.publish(value)
      case _ => throw new Exception("Deal não encontrada")
    }

  def updatePublic(deal_id: String, value: Boolean): Deal =
    Deal.findByDealId(deal_id) match {
      case Full(deal: Deal) => deal.public(value) save
      case _ => throw new Exception("Deal não encontrada")
    }

  def defineFormattedURL(deal_id: String): Deal =
    Deal.findByDealId(deal_id) match {
      case Full(deal: Deal) => {
        deal.formatted_url.setUrl()
        deal.save
      }
      case _ => throw new Exception("Deal não encontrada")
    }

  /**
   * Changes only phoenix_type on the server without loading the deal, so an unknown but valid id
   * updates nothing and raises no exception.
   */
  def updatePhoenixType(deal_id: String, phoenixType: String):Unit = {
    Deal.where(_.deal_id eqs new ObjectId(deal_id)).
        modify(_.phoenix_type setTo phoenixType).updateOne()
  }
  def updatePhoenixCategory(deal_id: String, phoenixCategory: String):Unit = {
    Deal.where(_.deal_id eqs new ObjectId(deal_id)).
        modify(_.phoenix_category setTo phoenixCategory).updateOne()
  }

  def updateExpirationDate(deal_id: String, date: DateMidnight) =
    Deal.findByDealId(deal_id) match {
      case Full(deal: Deal) => deal.expiration_date(date); deal.save
      case _ => throw new Exception("Deal não encontrada")
    }

  def updateLegacyDealUrls(deal_id: String, urls: List[String]): Deal =
    Deal.findByDealId(deal_id) match {
      case Full(deal: Deal) => deal.legacy_data.get.legacy_deal_urls.set(urls); deal.save
      case _ => throw new Exception("Deal não encontrada")
    }

  def updateLegacyUnifiedDiscount(deal_id: String, unified: Long):Unit = {
    // The Long is narrowed with toInt, so values outside Int range wrap around.
    Deal.where(_.deal_id eqs new ObjectId(deal_id))
        .modify(_.legacy_data.subfield(_.unified_discount_id) setTo unified.toInt).updateOne()
  }

  def unsetLegacyUnifiedDiscount(deal_id: String):Unit = {
    // Only the id goes: legacy_deal_urls and url_formatted_name stay.
    Deal.where(_.deal_id eqs new ObjectId(deal_id)).modify(_.legacy_data.subfield(_.unified_discount_id).unset).updateOne()
  }

  def updateBuyingOptionActive(deal_id: String, buying_option_id: String, value: Boolean): Box[BuyingOption] = {
    // openOr turns a missing deal or option into an exception, so the method never returns Empty.
    val deal = Deal.findByDealId(deal_id) openOr { throw new Exception("Deal não encontrado") }
    val bOption = Deal.findBuyingOptionId(deal, buying_option_id) openOr { throw new Exception("Buying Option não encontrado") }
    bOption.active(value)
    // The option is changed in place inside the deal's list, so saving the whole deal stores the
    // new active flag.
    deal.save
    Full(bOption)
  }

  def updateAccountLatLng(accountId: String, lat: Double, lng: Double) {
    // Only public deals are fetched where the account is either the main account or among the
    // branches.
    val deals = Deal where (_.public eqs true) or (_.where(_.account.subfield(_.account_id) eqs accountId), _.where(_.branches.subfield(_.account_id) contains accountId)) fetch()

    // Atualiza a localizacao da conta principal e das filiais de cada deal encontrado
    def updateAccountDeals(deals: List[Deal]): Unit = deals match {
      case head :: tail => {
        // Tracks whether this deal had a match, so untouched deals are not written back.
        var changed = false
        if (head.account.is.account_id.is == accountId) {
          head.account.is.geo_location.set(new LatLong(lat, lng))
          changed = true
        }
        // A deal with no branches value is treated as an empty list; every branch with the id is
        // moved, not just the first.
        head.branches.valueBox openOr Nil foreach { branch =>
          if (branch.account_id.is == accountId) {
            branch.geo_location.set(new LatLong(lat, lng))
            changed = true
          }
        }

        if (changed)
          head.update

        // Recursing on the tail handles the remaining deals one at a time, in fetch order.
        updateAccountDeals(tail)
      }
      case Nil =>
    }

    if (deals != Nil)
      updateAccountDeals(deals)
  }
}
