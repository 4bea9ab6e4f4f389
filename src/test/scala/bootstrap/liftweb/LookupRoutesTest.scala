/*
 * Calls the lookup and batch routes on the embedded server that BootTest starts, seeding Mongo
 * records, SQL rows and Redis entries directly and asserting on status codes and on substrings or
 * their order in the body. The companion inserts two Region rows before the class and deletes them
 * after it, swapping Regions' cache for a new LocalCache around them and then restoring the shared
 * LocalCache object. Tests reading other cached lists make the same swap, and the last test resets
 * Mongo and creates Boot's indexes itself before saving pages.
 */
package bootstrap.liftweb

import com.evtalio.db.{EmailDelivery2DB, EvtaLioDB}
import com.evtalio.deal.config.{LocalCache, RedisCache}
import com.evtalio.deal.exceptions.ConcurrencyException
import com.evtalio.deal.model._
import com.evtalio.legacy.Regions
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import com.evtalio.rest.foursquare.{CampaignRequest, Campaigns, Foursquare, SpecialRequest, Specials}
import com.evtalio.solr.DealSolr
import net.noerd.prequel.SQLFormatterImplicits._
import org.bson.types.ObjectId
import org.joda.time.DateMidnight
import org.junit.Assert._
import org.junit.{AfterClass, BeforeClass, Test}
import standins.StandIns

/** The lookup and batch routes and Boot's indexes, through the service as BootTest starts it. */
object LookupRoutesTest {
  @BeforeClass
  def start(): Unit = {
    StandIns.foursquare // its certificate is trusted from the JVM's first HTTPS client on
    // Resets Mongo and starts the server unless it is already running.
    BootTest.start()
    // regions 311 and 312, read afresh (Regions caches its list in this JVM)
    Regions.inject(new LocalCache)
    // Both region rows are inserted in one transaction.
    EvtaLioDB.openConn.transaction { tx =>
      val insert = "insert into Region (RegionID, Name, UrlFormattedName, Latitude, Longitude, SortOrder, ChannelID) values (?, ?, ?, ?, ?, ?, ?)"
      // Whole-degree coordinates; the pages and nearest-region tests below query at or near these
      // points.
      tx.execute(insert, 311L, "Santos", "santos", -24L, -46L, 1L, 1L)
      tx.execute(insert, 312L, "Curitiba", "curitiba", -25L, -49L, 2L, 1L)
    }
  }

  @AfterClass
  def stop(): Unit = {
    // Removes only the two rows this class added.
    EvtaLioDB.openConn.transaction(_.execute("delete from Region where RegionID in (311, 312)"))
    Regions.inject(LocalCache)
  }
}

class LookupRoutesTest {
  import BootTest.call

  // a saved deal as stored, to be changed and saved as its next version
  private def savedDeal() = TestDeals.load(TestDeals.save())

  /**
   * Returns the body so callers can go on to check the order or absence of text.
   */
  private def assertFound(path: String, expected: String*): String = {
    val (code, body) = call("GET", path)
    assertEquals(body, 200, code)
    expected.foreach(e => assertTrue(body, body.contains(e)))
    body
  }

  @Test
  def pagesOfATypeNearestFirst(): Unit = {
    Page.createRecord.pageId("curitiba").pageType("Local").public(true).legacyRegionId(312).save
    Page.createRecord.pageId("santos").pageType("Local").public(true).legacyRegionId(311).save
    // Same region as santos but not public, so it must not be listed.
    Page.createRecord.pageId("hidden").pageType("Local").public(false).legacyRegionId(311).save
    // The query point equals Santos' coordinates, giving distance 0 and putting santos before
    // curitiba.
    val body = assertFound("/pages?type=local&lat=-24&lng=-46", "\"page\":\"santos\",", "\"distance\":0")
    assertTrue(body, body.indexOf("santos") < body.indexOf("curitiba") && !body.contains("hidden"))
    assertTrue(!call("GET", "/pages?type=viagens")._2.contains("santos"))
    // With no type or position, both public local pages are listed.
    assertFound("/pages", "\"page\":\"curitiba\"", "\"page\":\"santos\"")
  }

  @Test
  def nearestRegionWithin100Km(): Unit = {
    assertFound("/regions/nearest?lat=-24.1&lng=-46", "\"url_formatted_name\":\"santos\"")
    assertFound("/regions/nearest?lat=-25&lng=-49.1", "\"url_formatted_name\":\"curitiba\"")
    // The point 0,0 is far from both regions, so no region is near enough; a missing lng answers
    // 400.
    assertEquals(404, call("GET", "/regions/nearest?lat=0&lng=0")._1)
    assertEquals(400, call("GET", "/regions/nearest?lat=-24")._1)
  }

  @Test
  def categoriesOfTheirUrlOrPageType(): Unit = {
    assertFound("/categories/comer-e-beber", "\"label\":\"Comer & Beber\"")
    assertEquals(404, call("GET", "/categories/nenhuma")._1)
    assertFound("/pagetypes/produtos/categories", "\"url_formatted\":\"tecnologia\"", "\"url_formatted\":\"adulto\"")
    assertTrue(!call("GET", "/pagetypes/produtos/categories?visible=true")._2.contains("adulto"))
    // An unknown page type answers 500.
    assertEquals(500, call("GET", "/pagetypes/nenhum/categories")._1)
  }

  @Test
  def tagsOfTheirSlugOrKind(): Unit = {
    List(Tags, InterestTags).foreach(_.inject(new LocalCache)) // the tag list is cached in this JVM
    def tag(slug: String, ancestors: List[String]) =
      // The parent is the last ancestor, or null for a root tag such as interesses.
      Tag.createRecord.slug(slug).name(slug.capitalize).ancestors(ancestors).parent(ancestors.lastOption.orNull).save
    tag("interesses", Nil)
    tag("familia", List("interesses"))
    tag("casal", List("interesses"))
    assertFound("/tag/casal", "\"slug\":\"casal\"", "\"name\":\"Casal\"")
    assertEquals(404, call("GET", "/tag/nenhuma")._1)
    assertFound("/taglists/interests", "\"slug\":\"familia\"", "\"slug\":\"casal\"")
    // Only interesses has no ancestors, so it is the root expected.
    assertFound("/taglists/roots", "\"slug\":\"interesses\"")
    assertEquals(404, call("GET", "/taglists/nenhuma")._1)
    // Restores the shared cache object for the other tests.
    List(Tags, InterestTags).foreach(_.inject(LocalCache))
  }

  @Test
  def aDealOfItsLegacyUrl(): Unit = {
    Page.createRecord.pageId("porto-alegre").save
    // ObjectId suffixes keep both legacy urls unique.
    val (old, alias) = ("oferta-" + new ObjectId, "antiga-" + new ObjectId)
    val deal = savedDeal()
    // Both the formatted name and the alias must lead to the same deal.
    deal.legacy_data.get.url_formatted_name(old).legacy_deal_urls(List(alias))
    deal.save
    assertFound("/deal/legacy/%s?page=porto-alegre".format(old), deal.deal_id.get.toString)
    assertFound("/deal/legacy/%s?page=porto-alegre".format(alias), deal.deal_id.get.toString)
    assertEquals(404, call("GET", "/deal/legacy/nenhuma-%s?page=porto-alegre".format(new ObjectId))._1)
  }

  @Test
  def mobileSearchGivesDealIds(): Unit = {
    StandIns.solr
    // Clears the daily deals from the index first, so the first search answers an empty list.
    DealSolr.clearAllDailyDeals()
    assertFound("/search/deals/mobile?q=pizza", "\"response\":[]")
    val ids = List(TestDeals.save(), TestDeals.save()).map(_.deal_id.get.toString)
    ids.foreach(Scheduling.add("rio", _, DateMidnight.now))
    // Indexing runs after the deals are scheduled for today on rio.
    DealSolr.addDailyDeals()
    assertFound("/search/deals/mobile?q=pizza&page=rio&channel=mobile", ids: _*)
    // Clears the index again so its deals reach no other test.
    DealSolr.clearAllDailyDeals()
  }

  @Test
  def specialPartnersOfTheirSlugOrId(): Unit = {
    val slugs = List("parceiro-" + new ObjectId, "parceiro-" + new ObjectId)
    val partners = slugs.map(slug => SpecialPartner.createRecord.slug(slug).name("Parceiro").save)
    assertFound("/specialpartners/" + slugs(0), "\"slug\":\"%s\"".format(slugs(0)))
    assertFound("/specialpartners/" + partners(1).id.get, "\"slug\":\"%s\"".format(slugs(1)))
    assertEquals(404, call("GET", "/specialpartners/nenhum-" + new ObjectId)._1)
  }

  @Test
  def theLatestReservationOfACoupon(): Unit = {
    def reserve(coupon: String, daysAgo: Int) = Reservation.createRecord.deal_id("d1").buying_option_id("bo1")
      .coupons_code(List(coupon)).reservation_date(DateMidnight.now.minusDays(daysAgo).toDate).save
    reserve("CUP1", 3)
    val latest = reserve("CUP1", 1)
    reserve("CUP2", 0)
    assertFound("/coupons/CUP1/reservation", latest.id.get.toString)
    assertEquals(404, call("GET", "/coupons/CUP9/reservation")._1)
  }

  @Test
  def aFoursquareCampaignOfItsVenueAndTitle(): Unit = {
    Foursquare.validateCode("code-1")
    val special = Specials.add(SpecialRequest("Sushi", "Sushi em dobro", value = 30.0, cost = 15.0,
      images = "http://img.test/sushi.png", purchaseUrl = "http://deals.test/sushi", exitUrl = "http://deals.test"))
    val campaign = Campaigns.add(CampaignRequest(special.response.special.id.get, List("v7"), new java.util.Date, new java.util.Date)).response.campaign.id
    Campaigns.start(campaign, None)
    // The title must match the special's text, here with its space encoded as %20; another title
    // gives 404 and no title 400.
    assertFound("/foursquare/venues/v7/campaign?title=Sushi%20em%20dobro", "\"id\":\"%s\"".format(campaign))
    assertEquals(404, call("GET", "/foursquare/venues/v7/campaign?title=Pizza")._1)
    assertEquals(400, call("GET", "/foursquare/venues/v7/campaign")._1)
  }

  @Test
  def partnersOfPublicDealsGetARecordAndScore(): Unit = {
    val accounts = List("acc-" + new ObjectId, "acc-" + new ObjectId, "acc-" + new ObjectId)
    // The third account's deal is not public, so it must get no partner record.
    for ((account, public) <- accounts.zip(List(true, true, false)))
      savedDeal().public(public).account(DealAccount.createRecord.account_id(account).formatted_url(account).name("Cantina")).save
    assertEquals(200, call("POST", "/partners/scores")._1)
    assertEquals(List(true, true, false), accounts.map(Partners.findByAccountId(_).isDefined))
    // the deals' addresses name no one: the partner takes the account's name
    assertEquals(Some("Cantina"), Partners.findByAccountId(accounts.head).map(_.name.get))
  }

  @Test
  def relatedDealsCacheIsWarmedUp(): Unit = {
    val source = new ObjectId().toString
    EmailDelivery2DB.openConn.transaction { tx =>
      // The association row 711 ties the source deal to its related deals; each related row
      // carries a trust rate.
      tx.execute("insert into nar_click_association (ClickAssociationId, DealId, CreateDate) values (?, ?, ?)", 711L, source, new DateMidnight().toDateTime)
      for ((related, trust) <- List(("r1", 1L), ("r2", 2L)))
        tx.execute("insert into nar_related_clicked_deal (ClickAssociationId, RelatedDealId, TrustRate) values (?, ?, ?)", 711L, related, trust)
    }
    val (code, body) = call("POST", "/related/%s/cache".format(source))
    assertEquals(body, 200, code)
    // r2, with trust 2, comes before r1, with trust 1; the same list is stored in Redis under the
    // source's key.
    assertTrue(body, body.contains("\"response\":[\"r2\",\"r1\"]"))
    assertEquals(Some("[\"r2\",\"r1\"]"), RedisCache.instance.get("related_deals:" + source))
    // An unknown source still answers, with an empty list.
    assertTrue(call("POST", "/related/nenhum/cache")._2.contains("\"response\":[]"))
  }

  @Test
  def aSecondSaveOfAStaleVersionIsRefused(): Unit = {
    MongoTestServer.fresh()
    // The indexes are created on the fresh database before any page is saved.
    new Boot().ensureIndexes()
    val page = Page.createRecord.pageId("stale")
    page.save
    // A second copy read at the version just saved, before the original is saved again.
    val stale = Page.findByPageId("stale").openOrThrowException("saved")
    page.save // the saved record goes on from the version it saved
    // Only a ConcurrencyException passes; any other exception fails the test.
    try { stale.save; fail("a stale version was saved") } catch { case e: ConcurrencyException => }
  }
}
