/*
 * Inserts one company, a chain of discount rows and two evaluated coupons into the SQL database in
 * one transaction. It then checks the average score and review count for the company's Salesforce
 * id, and a review listing that leaves out the coupon ids passed in.
 */
package com.evtalio.deal.model

import com.evtalio.db.EvtaLioDB
import net.noerd.prequel.SQLFormatterImplicits._
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test

class PartnerReviewsDBTest {

  @Test
  def averagesTheEvaluationsOfAPartnersCoupons(): Unit = {
    EvtaLioDB.openConn.transaction { tx =>
      tx.execute("insert into Company (CompanyID, SalesforceID) values (?, ?)", 501L, "acc-501")
      tx.execute("insert into DiscountInfo (DiscountInfoID, CompanyID) values (?, ?)", 502L, 501L)
      tx.execute("insert into DiscountDate (DiscountID, DiscountInfoID) values (?, ?)", 503L, 502L)
      // Evaluations of 4 and 5 average to 4.5 over 2 reviews.
      for ((coupon, name, evaluation, day) <- List((504L, "Ana", 4L, 1), (505L, "Bia", 5L, 2))) {
        tx.execute("insert into Cupon (CuponID, DiscountID, RecipientName) values (?, ?, ?)", coupon, 503L, name)
        tx.execute("insert into CouponEvaluation (CuponID, Evaluation, Details, DateCreated) values (?, ?, ?, ?)",
          coupon, evaluation, "ok", new DateTime(2026, 12, day, 10, 0))
      }
    }
    assertEquals(PartnerReviewsDB.Score(4.5, 2), PartnerReviewsDB.scoreAndTotalReviewsByAccountId("acc-501"))
    // An account with no rows scores 0.0 with 0 reviews rather than failing.
    assertEquals(PartnerReviewsDB.Score(0.0, 0), PartnerReviewsDB.scoreAndTotalReviewsByAccountId("acc-none"))
    // Coupon 505 is in the list passed in, so only the reviewer of coupon 504 remains.
    assertEquals(List("Ana"), PartnerReviewsDB.listReviewsByAccountId("acc-501", List(505L)).map(_.reviewer))
  }
}
