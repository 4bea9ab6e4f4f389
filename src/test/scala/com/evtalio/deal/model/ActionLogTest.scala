/*
 * Saves action log entries for two emails out of date order. It then checks that findAllByEmail
 * returns only one email's entries, sorted by createdAt with the newest first.
 */
package com.evtalio.deal.model

import com.evtalio.mongodb.MongoTestServer
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test

/** A user's login history, newest first. */
class ActionLogTest {

  @Test
  def listsTheActionsOfOneEmailNewestFirst(): Unit = {
    MongoTestServer.fresh()
    def log(email: String, action: String, day: Int) =
      ActionLog.createRecord.createdAt(new DateTime(2026, 3, day, 10, 0).toDate).email(email).action(action).save
    log("ana@example.com", ActionLog.LogIn, 1)
    log("ana@example.com", ActionLog.LogOut, 3)
    log("bia@example.com", ActionLog.LogIn, 4)
    // Saved last but dated between the others, so the expected order cannot come from insertion
    // order.
    log("ana@example.com", ActionLog.LogIn, 2)
    assertEquals(List((3, "logout"), (2, "login"), (1, "login")),
      ActionLog.findAllByEmail("ana@example.com").map(l => (new DateTime(l.createdAt.get).getDayOfMonth, l.action.get)))
  }
}
