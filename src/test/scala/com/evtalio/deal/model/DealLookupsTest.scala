/*
 * Saves three deals, two of them sharing a contract. It checks lookups by legacy URL, by unified
 * discount id and by contract, then that a deal's saved versions are listed with the newest first.
 */
package com.evtalio.deal.model

import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import net.liftweb.common.{Empty, Full}
import org.junit.Assert._
import org.junit.Test

/** Deals found by their legacy address, legacy id and contract, and the saved versions of a deal. */
class DealLookupsTest {

  @Test
  def findsDealsByOtherKeysAndListsVersions(): Unit = {
    MongoTestServer.fresh()
    // The deal is reloaded and edited before saving again, so the later save writes version 2 with
    // legacy data that version 1 lacked.
    val a = TestDeals.load(TestDeals.save()).salesforce_contract_id("ct1")
    a.legacy_data.get.unified_discount_id(41).legacy_deal_urls(List("http://old/a", "http://old/b"))
    a.save
    val b = TestDeals.save().salesforce_contract_id("ct1").title("b").save
    TestDeals.save().salesforce_contract_id("ct2").save

    assertEquals(Full(a.deal_id.get), Deal.findByLegacyDealUrl("http://old/b").map(_.deal_id.get))
    assertEquals(Empty, Deal.findByLegacyDealUrl("http://old/c"))
    assertEquals(Full(a.deal_id.get), Deal.findByUnifiedDiscountID(41).map(_.deal_id.get))
    assertEquals(Empty, Deal.findByUnifiedDiscountID(42))
    // findByContract yields one deal of the contract, so either of the two deals may match.
    assertTrue(Deal.findByContract("ct1").exists(d => Set(a.deal_id.get, b.deal_id.get)(d.deal_id.get)))
    assertEquals(Set(a.deal_id.get, b.deal_id.get), Deal.findAllByContract("ct1").map(_.deal_id.get).toSet)
    // An unknown contract gives Empty rather than a Failure.
    assertEquals(Empty, Deal.findByContract("ct3"))

    val versions = Deal.findAllVersionsOfADealByDealId(a.deal_id.get.toString)
    assertEquals(List(2, 1), versions.map(_.version.get))
    assertEquals(List(Some(41), None), versions.map(_.legacy_data.get.unified_discount_id.valueBox.toOption))
  }
}
