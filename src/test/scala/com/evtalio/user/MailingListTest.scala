/*
 * Checks MailingList against the SQL Region and MailingList tables and the user profile store.
 * Lists registered for a user are read back both from MailingList and from the user's profile. A
 * region's list is found by id for either channel but by address only for channel one. defaultIds
 * returns every list marked RegisterDefault, including one whose region row was never inserted.
 */
package com.evtalio.user

import com.evtalio.db.EvtaLioDB
import com.evtalio.deal.config.RedisCache
import net.noerd.prequel.SQLFormatterImplicits._
import org.junit.Assert._
import org.junit.{Before, Test}

class MailingListTest {

  @Before
  def connect(): Unit = if (RedisCache.instance == null) RedisCache.init()

  @Test
  def aUserWithNoListsRegistersAndReadsThemBack(): Unit = {
    // The first assert needs this user to have no lists yet.
    val user = 4101L
    assertEquals(Nil, MailingList.getMailingListIdsByUser(user))
    MailingList.registerMailingList(user, List(11L, 12L))
    // Sorted before comparing, so the assert doesn't depend on the order of the lists returned.
    assertEquals(List(11L, 12L), MailingList.getMailingListIdsByUser(user).sorted)
    assertEquals(Some(List(11L, 12L)), UserProfileHandler.find(user).flatMap(_.mailingList).map(_.sorted))
  }

  @Test
  def findsTheListOfARegionByIdOrAddressAndTheDefaultLists(): Unit = {
    EvtaLioDB.openConn.transaction { tx =>
      tx.execute("insert into Region (RegionID, Name, UrlFormattedName, ChannelID) values (?, ?, ?, ?)", 1301L, "Niterói", "niteroi", 1L)
      tx.execute("insert into Region (RegionID, Name, UrlFormattedName, ChannelID) values (?, ?, ?, ?)", 1302L, "Porto", "porto", 2L)
      val insert = "insert into MailingList (MailingListID, RegionID, RegisterDefault) values (?, ?, ?)"
      tx.execute(insert, 1311L, 1301L, true)
      tx.execute(insert, 1312L, 1302L, false)
      // Region 1303 is never inserted, yet this list still counts among the defaults.
      tx.execute(insert, 1313L, 1303L, true)
    }
    try {
      // Region 1309 has no list, which gives None.
      assertEquals((Some(1311L), Some(1312L), None), (MailingList.getMailingListId(1301L), MailingList.getMailingListId(1302L),
        MailingList.getMailingListId(1309L)))
      // porto belongs to channel 2: its list is found by id above but not by address here.
      assertEquals((Some(1311L), None), (MailingList.getMailingListIdByUrl("niteroi"), MailingList.getMailingListIdByUrl("porto")))
      assertEquals(List(1311L, 1313L), MailingList.defaultIds.sorted)
    } finally EvtaLioDB.openConn.transaction { tx => // RegionsTest reads these tables too
      tx.execute("delete from MailingList where MailingListID between ? and ?", 1311L, 1313L)
      tx.execute("delete from Region where RegionID between ? and ?", 1301L, 1302L)
    }
  }
}
