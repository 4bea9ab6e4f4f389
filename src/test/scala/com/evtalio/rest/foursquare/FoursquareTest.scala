package com.evtalio.rest.foursquare

import java.util.Date

import com.evtalio.deal.config.RedisCache
import org.junit.Assert._
import org.junit.Test
import standins.StandIns

/** Job 25: sign-in code, specials, campaigns and venues on Foursquare (its stand-in). */
class FoursquareTest {
  @Test
  def signsInAndRunsACampaignOfASpecial(): Unit = {
    if (RedisCache.instance == null) RedisCache.init()
    StandIns.foursquare
    assertEquals(None, Foursquare.validateCode("")) // no code: no token
    val token = Foursquare.validateCode("code-1")
    assertTrue(token.isDefined)
    // The token obtained from the code is now the client's own access token.
    assertEquals(token, Foursquare.accessToken)

    val special = Specials.add(SpecialRequest("Pizza", "Pizza em dobro", value = 30.0, cost = 15.0,
      images = "http://img.test/pizza.png", purchaseUrl = "http://deals.test/pizza", exitUrl = "http://deals.test"))
    val specialId = special.response.special.id.get
    val campaign = Campaigns.add(CampaignRequest(specialId, List("v1", "v2"), new Date, new Date)).response.campaign.id
    // Campaigns.find returns a campaign only after it has been started.
    assertEquals(None, Campaigns.find(specialId)) // not started yet
    Campaigns.start(campaign, None)
    assertEquals(Some(campaign), Campaigns.find(specialId).flatMap(_.id))
    // Found through venue v2 and the text given as the special request's second field.
    assertEquals(Some(campaign), Campaigns.findByVenueAndTitle("v2", "Pizza em dobro").flatMap(_.id))
    assertEquals(Some("v1"), Venues.getVenue("v1").map(_.response.venue.id))
    assertEquals(None, Venues.getVenue("v9"))
    Campaigns.end(campaign)
    assertEquals(None, Campaigns.find(specialId))
    // a campaign made after a delete gets an id of its own
    def newCampaign() = Campaigns.add(CampaignRequest(specialId, List("v3"), new Date, new Date)).response.campaign.id
    // Another campaign is made while the first one still exists, so the next one can be compared
    // with it after the delete.
    val live = newCampaign()
    Campaigns.delete(campaign)
    assertNotEquals(live, newCampaign())
    try { Campaigns.delete("c999"); fail() } catch { case e: CampaignsException => }
  }
}
