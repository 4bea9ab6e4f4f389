/*
 * Reads and writes mailing list membership: the default list ids, the ids a user belongs to, and
 * the list id for a region given by id or by URL name. Each lookup runs its query inside openConn
 * transaction. Callers can route a lookup through get with a ten-minute key so repeat calls reuse
 * a cached result. Writes are followed by an uncached reread that also updates UserProfileHandler.
 */
package com.evtalio.user

import com.evtalio.db.EvtaLioDB
import com.evtalio.deal.config.{ LocalCacheTTL, MemCacheable }
import net.noerd.prequel.SQLFormatterImplicits._

/**
 * Access information about mailing list ids
 */
object MailingList extends MailingList

trait MailingList extends EvtaLioDB with MemCacheable {
  /**
   * Default mailing lists are the ones flagged with RegisterDefault = 1
   */
  lazy val defaultIds: List[Long] = get("mailinglist:default", TEN_MINUTES) {
    openConn transaction { tx =>
      // Rows with a null ID map to -1 and are then filtered out, so only real ids remain.
      Option(tx.select[Long]("SELECT MailingListID FROM MailingList with (nolock) WHERE RegisterDefault = 1") { row => row.nextLong.getOrElse(-1) }.toList filterNot { x => x == -1 })
    }
  } getOrElse Nil

  def getMailingListIdsByUser(userAccountId: Long, cached: Boolean = false): List[Long] = {
    val userMailingIds = if (cached) {

      get("mailinglist:user:%s".format(userAccountId), TEN_MINUTES) {
        Some(ids(userAccountId))
      } get // this get is ok! it will always have a value to return
    } else ids(userAccountId)

    // This runs on both paths, so every call pushes the list to the profile, even one served from
    // cache.
    UserProfileHandler.updateMailingList(userAccountId, userMailingIds)
    userMailingIds
  }

  def registerMailingList(userAccountId: Long, mailingListIds: List[Long]) {
    openConn transaction { tx =>
      mailingListIds foreach { mailingId =>
        tx.execute("INSERT INTO MailingList_UserAccount (UserAccountID, MailingListID, DateAdded, IsActive) " +
          "VALUES (?, ?, GETDATE(), 1) ", userAccountId, mailingId)
      }
    }
    // Rereads uncached so the freshly inserted rows reach the profile; an empty input inserts
    // nothing but still refreshes it.
    getMailingListIdsByUser(userAccountId)
  }

  def getMailingListId(regionId: Long, cached: Boolean = false): Option[Long] = {
    if (cached) {
      get("mailinglist:id:%s".format(regionId), LocalCacheTTL.TEN_MINUTES) {
        mailingListIdOf(regionId)
      }
    } else mailingListIdOf(regionId)
  }

  def getMailingListIdByUrl(regionUrl: String, cached: Boolean = false): Option[Long] = {
    if (cached) {
      get("mailinglist:url:%s".format(regionUrl), LocalCacheTTL.TEN_MINUTES) {
        mailingListIdOfUrl(regionUrl)
      }
    } else mailingListIdOfUrl(regionUrl)
  }
  
  private def ids(userAccountId: Long): List[Long] = openConn transaction { tx =>
      tx.select[Long]("SELECT MailingListID FROM MailingList_UserAccount with (nolock) WHERE UserAccountID = ?", 
          userAccountId) { row => row.nextLong.getOrElse(-1)
      }.toList filterNot { x => x == -1 }
  }

  private def mailingListIdOf(regionId: Long): Option[Long] = {
    openConn transaction { tx =>
      val mailingListId = tx.select[Option[Long]]("select MailingListID from MailingList with (nolock) where RegionID = ?", regionId)(row => row.nextLong) toList

      // If several rows match, only the first counts; a null first row also yields None, since
      // each row is already an Option.
      if (mailingListId.isEmpty)
        None
      else mailingListId(0)
    }
  }

  private def mailingListIdOfUrl(regionUrl: String): Option[Long] = {
    openConn transaction { tx =>
      val mailingListId = tx.select[Option[Long]](
        "select MailingListID from MailingList m with (nolock) inner join Region r with (nolock) " +
          "on r.RegionID = m.RegionID where r.UrlFormattedName = ? and r.ChannelID = 1", regionUrl)(row => row.nextLong) toList

      // Same first-row rule as mailingListIdOf, but the region is matched by UrlFormattedName and
      // ChannelID 1.
      if (mailingListId.isEmpty) None else mailingListId(0)
    }
  }
}
