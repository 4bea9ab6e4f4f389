/*
 * Looks up the Facebook ids linked to a user account inside a transaction, reading each row's
 * first column as a long.
 */
package com.evtalio.user

import com.evtalio.db.EvtaLioDB

object Users extends EvtaLioDB {

  import net.noerd.prequel.SQLFormatterImplicits._

  def getFacebookUserId(userAccountId: Long): List[Long] = {
    openConn.transaction {
      tx =>
        tx.select("""select * from UserAccountFacebookConnect with (nolock) where UserAccountId = ?""", userAccountId) {
          // Null columns give None and are dropped.
          _.nextLong
        }.toList.filterNot(_.isEmpty).map(_.get)
    }
  }

}
