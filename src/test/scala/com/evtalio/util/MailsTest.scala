/*
 * Runs the alert, app-download and reservation mail senders and checks which mailings land in the
 * StandIns.emailDelivery queue, and with which parameters. Sends run on their own threads, so each
 * check polls the shared queue through queuedTo and filters by its own recipient. The reservation
 * test also starts from a fresh Mongo test server with one saved test deal.
 */
package com.evtalio.util

import com.evtalio.deal.model.{Address, Customer, Reservation}
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import org.joda.time.DateTime
import org.junit.Assert._
import org.junit.Test
import standins.StandIns

/** Jobs 16 and 30: reservation, alert and app-download mails reach the EmailDelivery service (its stand-in). */
class MailsTest {
  /** The mails queued for the address, once there are `count` of them (they are sent on their own threads). */
  private def queuedTo(address: String, count: Int) = {
    // Polls up to 100 times at 100 ms (about ten seconds), copying the matches under the queue's
    // lock each time. If the count is never reached it returns Nil, so the caller's assertions
    // fail instead of the wait.
    val queue = StandIns.emailDelivery.queue
    (1 to 100).iterator.map { _ => Thread.sleep(100); queue.synchronized(queue.filter(_.recipientEmailAddress == address).toList) }
      .find(_.size >= count).getOrElse(Nil)
  }

  @Test
  def alertAndAppDownloadMailsAreQueued(): Unit = {
    // Referenced only to initialise the delivery queue before any mail is sent.
    StandIns.emailDelivery
    AlertMailClient.send("Falha", "Importação", "3 ofertas sem página")
    val alert = queuedTo("alerts@localhost", 1)
    assertEquals(List(89319), alert.map(_.mailingID))
    assertEquals("""{"assunto":"Falha","titulo":"Importação","texto":"3 ofertas sem página"}""", alert.head.parameters)

    DownloadAppMail.send("ana@mail.test", "windows", "/rio/pizza") // no such device: nothing sent
    DownloadAppMail.send("ana@mail.test", "android", "/rio/pizza")
    DownloadAppMail.send("ana@mail.test", "iphone", "undefined")   // no deal: the no-deal mailing
    // Two mails are expected because the windows request sends nothing.
    val app = queuedTo("ana@mail.test", 2)
    // Sorted because the two sends finish in no fixed order.
    assertEquals(List(108234, 117012), app.map(_.mailingID).sorted)
    assertEquals(Some("""{"dealLink":"http://www.dealhub.example/rio/pizza"}"""), app.find(_.mailingID == 108234).map(_.parameters))
    assertEquals(Some("""[""]"""), app.find(_.mailingID == 117012).map(_.parameters))
  }

  @Test
  def reservationMailGoesToAWellFormedAddressOnly(): Unit = {
    MongoTestServer.fresh()
    StandIns.emailDelivery
    val deal = TestDeals.save()
    deal.title("Jantar a dois").address(Address.createRecord.alternate_name("Cantina").phone_numbers("21 5555-0000")).save
    def reserve(email: String) = Reservation.createRecord.deal_id(deal.deal_id.get.toString).buying_option_id("bo1")
      .coupons_code(List("C1", "C2")).reservation_date(new DateTime(2026, 12, 20, 19, 0).toDate)
      .customer(Customer.createRecord.fullname("Bia").email(email).phone("21 9999-0000"))

    ReservationMail.send(reserve("bia at mail"))  // not an address: no mail
    ReservationMail.send(reserve(" bia@mail.test "))
    // The address was sent with spaces around it but is queued trimmed.
    val mails = queuedTo("bia@mail.test", 1)
    assertEquals(List(96597), mails.map(_.mailingID))
    assertEquals("Central de Reservas", mails.head.fromName)
    // The subject is built from the deal address's alternate name and the reservation date,
    // 20/12/2026.
    assertTrue(mails.head.subject.startsWith("Sua reserva - Cantina - 20/12/2026"))
    assertTrue(mails.head.parameters.contains(""""cupons":"C1, C2""""))
    // Counted over the whole queue, so the malformed address must not have produced this mailing
    // for any recipient.
    assertEquals(1, StandIns.emailDelivery.queue.count(_.mailingID == 96597))
  }
}
