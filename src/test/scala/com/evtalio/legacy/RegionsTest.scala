/*
 * Seeds the Region and MailingList tables in one transaction, then checks three Regions listings
 * and the distance helper. Lisboa belongs to channel 2 and shows up in no list. Campinas has no
 * coordinates or sort order, and that is what sets the first two lists apart.
 */
package com.evtalio.legacy

import com.evtalio.db.EvtaLioDB
import com.foursquare.rogue.LatLong
import net.noerd.prequel.SQLFormatterImplicits._
import org.junit.Assert._
import org.junit.Test

class RegionsTest {

  @Test
  def listsTheSortedChannelOneRegionsAndThoseWithAMailingList(): Unit = {
    EvtaLioDB.openConn.transaction { tx =>
      val insert = "insert into Region (RegionID, Name, UrlFormattedName, Latitude, Longitude, SortOrder, ChannelID) " +
        "values (?, ?, ?, ?, ?, ?, ?)"
      tx.execute(insert, 301L, "São Paulo", "sao-paulo", -23L, -46L, 1L, 1L)
      tx.execute(insert, 302L, "Rio de Janeiro", "rio", -22L, -43L, 2L, 1L)
      tx.execute(insert, 303L, "Lisboa", "lisboa", 38L, -9L, 3L, 2L)
      tx.execute("insert into Region (RegionID, Name, UrlFormattedName, ChannelID) values (?, ?, ?, ?)",
        304L, "Campinas", "campinas", 1L)
      tx.execute("insert into MailingList (MailingListID, RegionID, RegisterDefault) values (?, ?, ?)", 31L, 301L, false)
    }
    // The list is alphabetical, not by SortOrder: rio, with 2, comes before sao-paulo, with 1.
    assertEquals(List("campinas", "rio", "sao-paulo"), Regions.allRegionsNoFilter().map(_.url_formatted_name))
    // Campinas, lacking coordinates and sort order, drops out of this list.
    assertEquals(List("rio", "sao-paulo"), Regions.allRegions().map(_.url_formatted_name))
    // Only region 301 has a mailing list; its whole-number coordinates come back as doubles and
    // its last two fields as None.
    assertEquals(List(Region(301, "São Paulo", "sao-paulo", Some(-23.0), Some(-46.0), None, None)), Regions.mailingListRegions())
  }

  @Test
  def oneDegreeOfLatitudeIsAbout111Kilometres(): Unit = {
    // The expected value equals π/180 times 6,371,000 metres, rounded to whole metres, for one
    // degree along the same meridian.
    assertEquals(111195L, Regions.distance(LatLong(-23.0, -46.0), LatLong(-22.0, -46.0)))
  }
}
