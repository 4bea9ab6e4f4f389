package com.evtalio.user

import com.evtalio.deal.config.RedisCache
import org.junit.Assert._
import org.junit.{Before, Test}

class MailingListTest {

  @Before
  def connect(): Unit = if (RedisCache.instance == null) RedisCache.init()

  @Test
  def aUserWithNoListsRegistersAndReadsThemBack(): Unit = {
    val user = 4101L
    assertEquals(Nil, MailingList.getMailingListIdsByUser(user))
    MailingList.registerMailingList(user, List(11L, 12L))
    assertEquals(List(11L, 12L), MailingList.getMailingListIdsByUser(user).sorted)
    assertEquals(Some(List(11L, 12L)), UserProfileHandler.find(user).flatMap(_.mailingList).map(_.sorted))
  }
}
