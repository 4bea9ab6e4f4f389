package com.evtalio.deal.model

import bootstrap.liftweb.BootTest
import com.evtalio.mongodb.TestDeals
import com.evtalio.mongodb.TestDeals.load
import net.liftweb.common.{Failure, Full}
import org.joda.time.DateMidnight
import org.junit.Assert._
import org.junit.Test
import standins.StandIns

/** Job 18: Deal.publish (POST /deal/{id}/publish) registers the deal in the legacy .NET API and shortens its address (their stand-ins). */
class DealPublishTest {
  @Test
  def publishesADealWithBuyingOptionsOnly(): Unit = {
    BootTest.start()
    StandIns.legacyApi
    StandIns.shortener
    Page.createRecord.pageId("rio").title("Rio").legacyRegionId(21).save
    val deal = load(TestDeals.save()).title("Jantar a dois").short_description("Jantar a dois na Cantina").deal_city("Niterói")
    deal.buying_options.get.head.title("Para dois").sale_price(60.0).full_price(120.0).contracting_party_fee(40.0)
    deal.save
    val id = deal.deal_id.get.toString
    Scheduling.add("rio", id, new DateMidnight(2026, 12, 20)) // a page-day with no positions

    val (code, body) = BootTest.call("POST", "/deal/%s/publish".format(id))
    assertEquals(body, 200, code)
    val saved = Deal.findByDealId(id).openOrThrowException("saved")
    assertTrue(saved.public.get)
    assertEquals(Some(1000), saved.legacy_data.get.unified_discount_id.valueBox.toOption)
    assertEquals(Full("jantar-a-dois"), saved.legacy_data.get.url_formatted_name.valueBox)
    assertEquals(List("http://127.0.0.1:18094/rio/jantar-a-dois"), saved.legacy_data.get.legacy_deal_urls.get)
    val option = saved.buying_options.get.head
    assertEquals((Full(1), Full("Para dois"), Full(60.0)), (option.price_split_id.valueBox, option.title.valueBox, option.sale_price.valueBox))
    assertTrue(saved.shortened_url.get.startsWith("http://127.0.0.1:18091/"))
    assertEquals(saved.canonical_url.get, StandIns.shortener.codes(saved.shortened_url.get.split("/").last))
    // the deal's city has no page: the canonical URL takes its scheduling's page
    assertTrue(saved.canonical_url.get, saved.canonical_url.get.startsWith("http://www.offers.example/rio/"))

    // a deal with neither city nor scheduling: the fallback page, and a unified id of its own
    val other = load(TestDeals.save()).title("Tapioca").short_description("Tapioca doce")
    other.buying_options.get.head.title("Uma").sale_price(10.0).full_price(20.0)
    assertTrue(load(other.save).publish(true).isDefined)
    val otherSaved = load(other)
    assertEquals(Some(1001), otherSaved.legacy_data.get.unified_discount_id.valueBox.toOption)
    assertTrue(otherSaved.canonical_url.get, otherSaved.canonical_url.get.startsWith("http://www.offers.example/sao-paulo-so/"))

    val noOptions = TestDeals.save().short_description("Sem opções").buying_options(Nil)
    assertEquals(Failure("The deal has no buying options\nNone"), noOptions.publish(true))
  }
}
