/*
 * Calls the update methods of the Deal object and reloads each deal to check what was written. It
 * covers flags and fields, legacy URL and unified discount data, formatted URLs that stay unique,
 * the sync that completes the workflow, and locations for an account's public deals. It also
 * covers republishing a deal as a copy, and Foursquare ids. setUp clears the database before each
 * test, so no test sees another test's deals.
 */
package com.evtalio.deal.model

import com.evtalio.deal.lib.enums.DesignerNonconformityLevel
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import com.evtalio.mongodb.TestDeals.load
import com.foursquare.rogue.LatLong
import org.joda.time.{DateMidnight, DateTime}
import org.junit.Assert._
import org.junit.{Before, Test}
import standins.StandIns

/** The back-office updates of a deal, read back from the database. */
class DealUpdatesTest {

  @Before
  def setUp(): Unit = MongoTestServer.fresh()

  /**
   * The update methods take the deal id as a string, so every call goes through this.
   */
  private def id(d: Deal) = d.deal_id.get.toString

  @Test
  def updatesFlagsFieldsAndLegacyData(): Unit = {
    val deal = TestDeals.save().short_description("Jantar a dois").save
    Deal.updatePlannerDone(id(deal), true)
    Deal.updateSoldOut(id(deal), true)
    Deal.updatePublic(id(deal), false)
    Deal.updatePhoenixType(id(deal), "local")
    Deal.updatePhoenixCategory(id(deal), "gastronomia")
    Deal.updateExpirationDate(id(deal), new DateMidnight(2027, 1, 31))
    Deal.updateBuyingOptionActive(id(deal), "bo1", false)
    Deal.updateLegacyDealUrls(id(deal), List("http://old/a", "http://old/b"))
    Deal.updateLegacyUnifiedDiscount(id(deal), 77L)
    Deal.defineFormattedURL(id(deal))
    // A second deal with the same short description gets the same slug followed by four lowercase
    // letters, so the two slugs never clash.
    val twin = Deal.defineFormattedURL(id(TestDeals.save().short_description("Jantar a dois").save))
    val saved = load(deal)
    assertEquals(List(true, true, false, false), List(saved.planner.get.done.get, saved.sold_out.get, saved.public.get,
      saved.buying_options.get.head.active.get))
    assertEquals(("local", "gastronomia"), (saved.phoenix_type.get, saved.phoenix_category.get))
    assertEquals(new DateMidnight(2027, 1, 31).toDate, saved.expiration_date.get)
    assertEquals(List("http://old/a", "http://old/b"), saved.legacy_data.get.legacy_deal_urls.get)
    assertEquals(Some(77), saved.legacy_data.get.unified_discount_id.valueBox.toOption)
    assertEquals("jantar-a-dois", saved.formatted_url.get)
    assertTrue(load(twin).formatted_url.get.matches("jantar-a-dois[a-z]{4}"))

    // Only the unified id is unset, and the legacy URLs written with it stay.
    Deal.unsetLegacyUnifiedDiscount(id(deal))
    assertTrue(load(deal).legacy_data.get.unified_discount_id.valueBox.isEmpty)
    assertEquals(List("http://old/a", "http://old/b"), load(deal).legacy_data.get.legacy_deal_urls.get)
  }

  @Test
  def aClearedDesignerLogKeepsNoLevel(): Unit = {
    val log = DealDesignerChangesLogger.createRecord.nonconformity_level(List(DesignerNonconformityLevel.Grave))
    // clearLog leaves the nonconformity levels as Nil, dropping the Grave entry.
    log.clearLog
    assertEquals(Nil, log.nonconformity_level.get)
  }

  @Test
  def syncAndRepublishToTheLegacyApi(): Unit = {
    // Touching these sets up the legacy API and the URL shortener that the sync and republish
    // calls reach.
    StandIns.legacyApi
    StandIns.shortener
    val deal = TestDeals.save().public(false).short_description("Passeio de barco").save
    // The designer step is done beforehand under its own user, which the sync keeps. The planner
    // and editor steps get the sync user.
    deal.designer.get.done(true).user("ana").date(new DateTime(2026, 1, 2, 0, 0).toDate)
    deal.save
    // The sync marks all five steps done, sets the workflow to Done, builds the formatted URL and
    // makes the deal public.
    Deal.updatePublicMGRSync(id(deal), true)
    val saved = load(deal)
    val steps = List(saved.planner.get, saved.designer.get, saved.editor.get, saved.schedule_approved_partner.get,
      saved.production_approved_partner.get)
    assertEquals(List(true, true, true, true, true), steps.map(_.done.get))
    assertEquals(List("sync-user@example.com", "ana", "sync-user@example.com"), steps.take(3).map(_.user.get))
    assertEquals(("Done", "passeio-de-barco", true), (saved.workflow.get, saved.formatted_url.get, saved.public.get))

    Deal.updatePublic(id(deal), false)
    // Republishing a deal that was made private makes it public again and gives it a unified
    // discount id.
    assertTrue(Deal.republishToMGR(id(deal), true).isDefined)
    val published = load(deal)
    assertTrue(published.public.get)
    assertTrue(published.legacy_data.get.unified_discount_id.valueBox.isDefined)
  }

  @Test
  def setsTheLocationOfAnAccountOnItsPublicDeals(): Unit = {
    def account(a: String) = DealAccount.createRecord.account_id(a)
    val main = TestDeals.save().account(account("acc1")).save
    // acc1 appears here only as the second branch, so only that branch entry gets the location.
    val branch = TestDeals.save().account(account("acc2")).branches(List(account("acc3"), account("acc1"))).save
    // This deal is not public, so the update skips it even though its account is acc1.
    val hidden = TestDeals.save().public(false).account(account("acc1")).save
    Deal.updateAccountLatLng("acc1", -22.9, -43.2)
    val where = Some(LatLong(-22.9, -43.2))
    assertEquals(where, load(main).account.get.geo_location.valueBox.toOption)
    assertEquals(List(None, where), load(branch).branches.get.map(_.geo_location.valueBox.toOption))
    assertEquals(None, load(branch).account.get.geo_location.valueBox.toOption)
    assertEquals(None, load(hidden).account.get.geo_location.valueBox.toOption)
  }

  @Test
  def republishesACopyAndKeepsFoursquareData(): Unit = {
    val deal = TestDeals.save().title("Jantar").short_description("Jantar a dois")
    deal.legacy_data.get.unified_discount_id(5)
    deal.buying_options.get.head.price_split_id(9)
    deal.save
    val before = load(deal)
    val version = before.version.get
    // republish saves a new deal that points back to this one by id and version, and flags this
    // one as a republishing parent.
    val copy = before.republish
    val (parent, child) = (load(deal), load(copy))
    assertTrue(parent.is_republishing_parent.get)
    assertNotEquals(parent.deal_id.get, child.deal_id.get)
    assertEquals((Some(id(deal)), Some(version), "Jantar"),
      (child.parent_deal_id.valueBox.toOption, child.parent_version.valueBox.toOption, child.title.get))
    // The copy starts private and without the unified discount id and price split id that the
    // parent had.
    assertEquals((false, None, None), (child.public.get, child.legacy_data.get.unified_discount_id.valueBox.toOption,
      child.buying_options.get.head.price_split_id.valueBox.toOption))

    // Both ids are written to the stored deal, so a fresh load sees them.
    parent.saveFoursquareData("sp1", "cp1")
    assertEquals(("sp1", "cp1"), (load(deal).foursquare_data.get.special_id.get, load(deal).foursquare_data.get.campaign_id.get))
    load(deal).clearFoursquareData()
    assertTrue(load(deal).foursquare_data.get.special_id.valueBox.isEmpty)
  }
}
