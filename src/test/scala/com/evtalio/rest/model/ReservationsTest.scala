/*
 * Tests Reservations queries and status changes against a deal saved with a 24-hour minimum
 * cancellation advance. Each reservation is for that deal's buying option bo1, with one coupon
 * code and a date three days ahead unless one is given. Listing by coupon can filter by status.
 * setStatusById returns the updated document, or None when the move is refused, as it is from
 * CANCELADO. cancel takes an id, a coupon code or a prereserva_-prefixed id.
 */
package com.evtalio.rest.model

import com.evtalio.deal.model.Reservation
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import com.evtalio.rest.model.ReservationStatus._
import org.bson.types.ObjectId
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.{Before, Test}

class ReservationsTest {

  /**
   * Set in setUp, since the deal can only be saved after the databases have been emptied.
   */
  private var dealId = ""

  @Before
  def setUp(): Unit = {
    MongoTestServer.fresh()
    dealId = TestDeals.save(cancelAdvanceHours = 24).deal_id.get.toString
  }

  private def reserve(coupon: String, status: ReservationStatus, at: DateTime = DateTime.now.plusDays(3)): Reservation =
    Reservation.createRecord.deal_id(dealId).buying_option_id("bo1").status(status.toString)
      .coupons_code(List(coupon)).reservation_date(at.toDate).save

  private def statusOf(r: Reservation) = Reservations.findById(r.id.get).map(_.status.get)

  @Test
  def listsByCouponAndStatus(): Unit = {
    val r1 = reserve("C1", RESERVADO)
    val r2 = reserve("C2", CANCELADO)
    reserve("C9", RESERVADO)
    // C9 is reserved but not asked for, and C2 is left out by the RESERVADO filter.
    assertEquals(List(r1.id.get), Reservations.listByCouponCode(List("C1", "C2"), Some(RESERVADO)).map(_.id.get))
    // With no status given, both coupons asked for match.
    assertEquals(Set(r1.id.get, r2.id.get), Reservations.listByCouponCode(List("C1", "C2")).map(_.id.get).toSet)
  }

  @Test
  def changesStatusAsTheWorkflowAllows(): Unit = {
    val reserved = reserve("C1", RESERVADO)
    val cancelled = reserve("C2", CANCELADO)
    val done = Reservations.setStatusById(reserved.id.get, FINALIZADO, None)
    assertEquals(Some(FINALIZADO.toString), done.map(_.status.get)) // the document after the update
    assertEquals(Some(FINALIZADO.toString), statusOf(reserved))
    // a cancelled reservation is final
    assertEquals(None, Reservations.setStatusById(cancelled.id.get, RESERVADO, None))
    assertEquals(Some(CANCELADO.toString), statusOf(cancelled))
  }

  @Test
  def cancelsOnlyAheadOfTheDealsAdvance(): Unit = {
    val early = reserve("C1", RESERVADO, DateTime.now.plusDays(3))
    val late = reserve("C2", RESERVADO, DateTime.now.plusHours(2)) // inside the 24 hours
    val pre = reserve("C3", PRE_RESERVADO)
    // Three ways of naming what to cancel: the id as text, a coupon code, or the prefixed id of a
    // pre-reservation.
    Reservations.cancel(Some(early.id.get.toString), None)
    Reservations.cancel(None, Some("C2"))
    Reservations.cancel(Some("prereserva_" + pre.id.get), None)
    assertEquals(Some(CANCELADO.toString), statusOf(early))
    // Two hours ahead falls inside the 24-hour advance, so this reservation stays RESERVADO.
    assertEquals(Some(RESERVADO.toString), statusOf(late))
    // The pre-reservation cancelled through its prefixed id is no longer found at all.
    assertEquals(None, statusOf(pre))
  }
}
