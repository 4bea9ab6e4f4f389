package com.evtalio.solr

import com.evtalio.deal.config.RedisCache
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.model.{Page, Scheduling}
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import com.evtalio.rest.model.Channel
import org.junit.Assert._
import org.junit.{Before, Test}
import standins.StandIns

/** Jobs 8 and 9: the day's deals and the public pages go to Solr (its stand-in), are searched and cleared. */
class SolrTest extends PUDateHelpers {
  @Before
  def setUp(): Unit = {
    MongoTestServer.fresh()
    if (RedisCache.instance == null) RedisCache.init()
    StandIns.solr
  }

  @Test
  def indexesSearchesAndClearsTheDaysDeals(): Unit = {
    val deal = TestDeals.save(categories = List("gastronomia")).title("Pizza grande")
    // The prices go on the deal's buying option: 30 out of 60, which the document shows as 50%
    // saved.
    deal.buying_options.get.head.sale_price(30.0).full_price(60.0)
    // The deal is saved after its prices are set, so the index sees them.
    val id = deal.save.deal_id.get.toString
    Scheduling.add("rio", id, today)
    TestDeals.save().title("Not scheduled today")

    DealSolr.addDailyDeals()
    // DealSolr's blank query keys send no query: the search gives back every indexed deal
    val found = DealSolr.searchDeals("pizza", Some("rio"), Nil, "", Some("rio"), Channel.WEBSITE)
    assertEquals(List(id), found.map(_.id))
    val doc = found.head
    // Prices come back as text without decimals: 30.0 is "30" and (60 − 30) / 60 is "50%".
    assertEquals(("Pizza grande", "30", "50%", Some("60")), (doc.title, doc.main_sale_price, doc.main_percentage_saved, doc.main_full_price))
    assertEquals((List("rio"), Some("rio"), List("gastronomia"), true), (doc.page, doc.deal_page, doc.tag_categories, doc.public))
    assertEquals(None, doc.partner_score)

    // Clearing empties the index, so the same search now finds nothing.
    DealSolr.clearAllDailyDeals()
    assertEquals(Nil, DealSolr.searchDeals("pizza", Some("rio"), Nil, "", None, Channel.WEBSITE))
  }

  @Test
  def indexesSearchesAndClearsThePublicPages(): Unit = {
    Page.createRecord.pageId("rio").title("Rio de Janeiro").public(true).save
    Page.createRecord.pageId("sao-paulo").title("São Paulo").public(true).save
    Page.createRecord.pageId("belo-horizonte").title("Belo Horizonte \"BH\"").public(false).save

    PageSolr.addPages
    // Only rio's title holds the word, and the lowercase query still matches "Janeiro".
    assertEquals(List(PageDoc("rio", "Rio de Janeiro")), PageSolr.searchPages("janeiro"))
    assertEquals(Nil, PageSolr.searchPages("Horizonte \"BH\"")) // not public: not indexed
    PageSolr.clearAllPages
    assertEquals(Nil, PageSolr.searchPages("rio"))
  }
}
