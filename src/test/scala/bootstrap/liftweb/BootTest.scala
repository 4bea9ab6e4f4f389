/*
 * Starts the web application in an embedded Jetty bound to a loopback address on a port the system
 * picks, then drives its REST routes over HTTP with HttpURLConnection and checks status codes and
 * bodies. The companion object holds one server that every test class shares, and call reads its
 * port from the first connector, so start must have run before any call. Each test first writes
 * its data straight into Mongo, Redis or the other stores, calls a route, and then checks the
 * answer or reads the stores back.
 */
package bootstrap.liftweb

import java.net.{CookieHandler, CookieManager, HttpURLConnection, URL}

import com.evtalio.deal.config.RedisCache
import com.evtalio.deal.model.{Contract, Page, Reservation, Scheduling, User}
import net.liftmodules.mongoauth.model.LoginToken
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import com.evtalio.rest.model.{Channel, DealParser, Reservations}
import com.evtalio.rest.model.ReservationStatus._
import net.liftweb.util.Mailer
import org.bson.types.ObjectId
import org.eclipse.jetty.server.{Server, ServerConnector}
import org.eclipse.jetty.webapp.WebAppContext
import org.joda.time.DateMidnight
import org.junit.Assert._
import org.junit.{BeforeClass, Test}
import net.liftweb.json._
import standins.StandIns

import scala.io.Source

/** The service started as `mvn jetty:run` starts it (web.xml, LiftFilter, Boot), called over HTTP. */
object BootTest {
  /**
   * Null until the first start; call dereferences it, so calling before start fails with a
   * NullPointerException.
   */
  private var server: Server = _

  @BeforeClass
  def start(): Unit = {
    // Runs on every start, before the early return, so it runs for each test class even when the
    // server is already up.
    MongoTestServer.fresh()
    // Lift boots once a JVM: the first test class to start the service starts it for the others, till the JVM ends
    if (server != null) return
    // Port 0 makes the system choose a free port; call reads the chosen one back from the
    // connector.
    server = new Server(new java.net.InetSocketAddress("127.0.0.1", 0))
    val webapp = new WebAppContext("src/main/webapp", "/")
    // The webapp loads classes from the test class path first, so the running service and the
    // tests share singletons such as RedisCache.instance and Mailer's settings, which is what lets
    // tests seed and inspect them directly.
    webapp.setParentLoaderPriority(true)
    server.setHandler(webapp)
    server.start()
  }

  /**
   * Pairs a JSON content type with the body's UTF-8 bytes, in the shape call takes as data.
   */
  def json(body: String) = Some("application/json" -> body.getBytes("UTF-8"))

  /** data: the content type and bytes of a request body */
  def call(method: String, path: String, data: Option[(String, Array[Byte])] = None): (Int, String) = {
    // getLocalPort gives the real port only after start, because the server was bound to port 0.
    val port = server.getConnectors()(0).asInstanceOf[ServerConnector].getLocalPort
    val c = new URL("http://127.0.0.1:%d%s".format(port, path)).openConnection.asInstanceOf[HttpURLConnection]
    c.setRequestMethod(method)
    // setDoOutput and the Content-Type header must precede getOutputStream, which sends the
    // headers before the bytes.
    data.foreach { case (contentType, bytes) =>
      c.setDoOutput(true)
      c.setRequestProperty("Content-Type", contentType)
      c.getOutputStream.write(bytes)
    }
    // Redirects are not followed, so a 302 comes back with its own code and Location header for
    // the tests to check.
    c.setInstanceFollowRedirects(false)
    // getInputStream throws for codes of 400 and up, hence the error stream there; getErrorStream
    // may return null, so a missing body becomes an empty string.
    val body = Option(if (c.getResponseCode < 400) c.getInputStream else c.getErrorStream)
    // a redirect answers where it leads
    (c.getResponseCode, Option(c.getHeaderField("Location")).getOrElse(body.map(Source.fromInputStream(_, "UTF-8").mkString).getOrElse("")))
  }
}

class BootTest {
  import BootTest.{call, json}

  /**
   * Year, month and day separated by slashes, used as path segments of the mail deals route.
   */
  private val today = DateMidnight.now.toString("yyyy/MM/dd")

  @Test
  def cepRouteAnswersTheAddressOrNotFound(): Unit = {
    // The hash key and field are the first two digits and the remaining six digits of 04538-133,
    // seeded directly in Redis.
    RedisCache.instance.hset("cep:04", "538133", """{"cep":"04538-133","state":"SP","city":"São Paulo"}""")
    val (code, body) = call("GET", "/cep/04538-133")
    assertEquals(200, code)
    assertTrue(body, body.contains("\"city\":\"São Paulo\""))
    assertEquals(404, call("GET", "/cep/04538-1")._1)
  }

  @Test
  def aDealIsRenderedForAPage(): Unit = {
    // The procon_url gives the page a Procon text, one of the fixed texts counted in the fine
    // print below.
    val page = Page.createRecord.pageId("rio").procon_url("http://procon.test")
    page.save
    val deal = TestDeals.save(List("gastronomia"))
    val (code, body) = call("GET", "/deal/%s?page=rio".format(deal.deal_id.get))
    assertEquals(body, 200, code)
    assertTrue(body, body.contains("\"page_id\":\"rio\""))
    assertEquals(404, call("GET", "/deal/%s?page=rio".format(new ObjectId))._1)
    // the same deal rendered again: its fine print says each fixed text once
    val parser = new DealParser(deal)
    // The first result is discarded and only the second is checked, so a text added again on each
    // rendering would count 2.
    parser.toMainDeal(page, 0, 0, Channel.WEBSITE)
    val finePrint = parser.toMainDeal(page, 0, 0, Channel.WEBSITE).fine_print
    assertEquals(finePrint, List(1, 1), List("Procon", "Política de cancelamento").map(_.r.findAllIn(finePrint).size))
    // 12.345 is expected back as 12.35, a BigDecimal with two decimals.
    assertEquals(new java.math.BigDecimal("12.35"), parser.monetary(12.345))
  }

  @Test
  def mailDealsAreThePagesScheduledDeals(): Unit = {
    Page.createRecord.pageId("recife").save
    val deal = TestDeals.save(Nil)
    // Scheduled for today, matching the today segment of the path.
    Scheduling.add("recife", deal.deal_id.get.toString, DateMidnight.now)
    val (code, body) = call("GET", "/maildeals/recife/" + today)
    assertEquals(body, 200, code)
    assertTrue(body, body.contains(deal.deal_id.get.toString))
    assertEquals(404, call("GET", "/maildeals/nowhere/" + today)._1)
  }

  @Test
  def aContractGivesADraftDeal(): Unit = {
    Contract.createRecord.salesforce_id("c-1").save
    val (code, body) = call("POST", "/contracts/c-1/deal")
    assertEquals(body, 200, code)
    // An unknown contract id answers 400, not 404.
    assertEquals(400, call("POST", "/contracts/c-2/deal")._1)
  }

  @Test
  def searchAnswersEachHitsSourceAsAnObject(): Unit = {
    StandIns.elasticsearch.put("test", "deal", "t1", """{"title":"Tapioca","city":"Recife"}""")
    val (code, body) = call("GET", "/search?q=tapioca")
    assertEquals(body, 200, code)
    // The pattern fails with a MatchError unless the response is an array of exactly one hit.
    val JArray(List(hit)) = parse(body) \ "response"
    assertEquals(JObject(List(JField("title", JString("Tapioca")), JField("city", JString("Recife")))), hit \ "source")
  }

  @Test
  def anUploadedImageIsFetchedFromTheAddressAnswered(): Unit = {
    StandIns.s3
    // 3000 bytes of varying values, compared byte for byte after the upload and download.
    val image = Array.tabulate[Byte](3000)(i => (i % 251).toByte)
    // Multipart body with boundary b: part headers, a blank line, the image bytes, then the
    // closing --b-- delimiter added below.
    val part = "--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"tapioca.png\"\r\nContent-Type: image/png\r\n\r\n"
    val (code, body) = call("POST", "/images", Some("multipart/form-data; boundary=b" -> (part.getBytes ++ image ++ "\r\n--b--\r\n".getBytes)))
    assertEquals(body, 200, code)
    val JString(address) = parse(body) \ "response"
    assertArrayEquals(image, new URL(address).openStream.readAllBytes)
  }

  @Test
  def listsNeedTheirFilters(): Unit = {
    assertEquals(200, call("GET", "/regions")._1)
    assertEquals(400, call("GET", "/reservations")._1)
  }

  /**
   * Each reservation gets a newly saved deal, so filtering by deal id finds only that reservation;
   * its date is three days ahead.
   */
  private def reserve(coupon: String, status: ReservationStatus) = Reservation.createRecord
    .deal_id(TestDeals.save().deal_id.get.toString).buying_option_id("bo1").status(status.toString)
    .coupons_code(List(coupon)).reservation_date(DateMidnight.now.plusDays(3).toDate).save

  @Test
  def reservationsAreListedWithTheirCouponsAndStatus(): Unit = {
    val r = reserve("L1", RESERVADO)
    val (code, body) = call("GET", "/reservations?dealId=" + r.deal_id.get)
    assertEquals(body, 200, code)
    assertTrue(body, body.contains(""""coupons_code":["L1"]""") && body.contains(""""status":"RESERVADO""""))
  }

  @Test
  def aPreReservationIsReadByItsPrereservaId(): Unit = {
    val r = reserve("P1", PRE_RESERVADO)
    // The path id is the prefix prereserva_ followed by the reservation's record id.
    val (code, body) = call("GET", "/reservations/prereserva_" + r.id.get)
    assertEquals(body, 200, code)
    assertTrue(body, body.contains(""""coupons_code":["P1"]"""))
  }

  @Test
  def aCouponCancelsItsReservation(): Unit = {
    val r = reserve("K1", RESERVADO)
    assertEquals(200, call("DELETE", "/reservations?coupon=K1")._1)
    // The cancellation is checked in the store, not through the route.
    assertEquals(Some(CANCELADO.toString), Reservations.findById(r.id.get).map(_.status.get))
  }

  @Test
  def aLoginTokenLinkLogsItsUserInOnce(): Unit = {
    val user = User.createRecord.username("maria").email("maria@mail.test")
    user.save
    val token = LoginToken.createForUserId(user.id.get)
    // call returns the Location header in place of the body, so the second value is where the
    // redirect leads.
    val (code, location) = call("GET", "/login-token?token=" + token.id.get)
    assertEquals(302, code)
    assertTrue(location, location.endsWith("/set-password"))
    // the token is spent: a second use leads to the index page
    assertTrue(call("GET", "/login-token?token=" + token.id.get)._2.startsWith("/?"))
  }

  @Test
  def aUsersPostedPageviewAndClickShowInTheirProfile(): Unit = {
    // nanoTime makes the user id new on each run, so no earlier tracking data shows in this
    // profile.
    val user = "u" + System.nanoTime
    val when = System.currentTimeMillis
    call("POST", "/tracking", json(s"""{"event":"pageview","user_id":"$user","tatoo":"t$user","page":"http://www.dealhub.example/sp/restaurantes","when":$when}"""))
    call("POST", "/tracking", json(s"""{"event":"click","on":"category","value":"gastronomia","user_id":"$user","tatoo":"t$user","when":$when}"""))
    // a parameter whose value holds an equals sign
    assertEquals(200, call("POST", "/tracking", json(s"""{"event":"pageview","tatoo":"v$user","page":"http://www.dealhub.example/sp?volta=/login?next=sp","when":$when}"""))._1)
    val (code, body) = call("GET", "/tracking/users/" + user)
    assertEquals(body, 200, code)
    // Only the restaurants page is expected: the third pageview carried no user_id and another
    // tatoo, so it stays out of this user's profile.
    assertTrue(body, body.contains("\"last_pageviews\":[\"http://www.dealhub.example/sp/restaurantes\"]"))
    assertTrue(body, body.contains("\"categories\":[\"gastronomia\"]"))
  }

  @Test
  def abTestsAreAdministeredAtOnceAndAVisitorKeepsTheirTest(): Unit = {
    // Clears the stored A/B tests so tests saved earlier cannot show in the lists below.
    RedisCache.instance.del("ab_tests")
    call("POST", "/abtests", json("""{"name":"promo","from":1,"to":100,"active":true,"tests":[{"test":"a","from":1,"to":100}]}"""))
    assertTrue(call("GET", "/abtests")._2.contains("\"name\":\"promo\",\"from\":1,\"to\":100,\"active\":true"))

    val cookies = new CookieManager
    // A default CookieHandler makes HttpURLConnection keep the cookies it receives and send them
    // back; the finally removes it so later calls in the JVM carry no cookies.
    CookieHandler.setDefault(cookies)
    try {
      val (_, mine) = call("GET", "/abtests/mine")
      // Takes the first stored cookie, assumed to be the only one the route set.
      val test = cookies.getCookieStore.getCookies.get(0)
      assertEquals("puab", test.getName)
      assertTrue(mine, mine.contains("\"" + test.getValue + "\""))
      // the cookie goes back with the next call, which hands no other test
      assertEquals(404, call("GET", "/abtests/mine")._1)
    } finally CookieHandler.setDefault(null)

    // Inactivation shows as active false in the list; deletion removes the test from it entirely.
    assertEquals(200, call("PUT", "/abtests/promo/inactivate")._1)
    assertTrue(call("GET", "/abtests")._2.contains("\"active\":false"))
    assertEquals(200, call("DELETE", "/abtests/promo")._1)
    assertFalse(call("GET", "/abtests")._2.contains("promo"))
  }

  @Test
  def passwordHelpMailsALinkThatLogsItsUserIn(): Unit = {
    Mailer.testModeSend.default.set(Mailer.devModeSend.vend) // in the test run mode Lift's Mailer only logs
    val smtp = StandIns.smtp
    User.createRecord.username("joana").email("joana@mail.test").save
    assertEquals(200, call("POST", "/users/logintoken?email=joana@mail.test")._1)
    // Waits up to 5000 ms for one message, since the mail can arrive after the route has answered.
    assertTrue(smtp.waitForIncomingEmail(5000, 1))
    val body = smtp.getReceivedMessages.last.getContent.toString
    val link = """http://127\.0\.0\.1:\d+/login-token\?token=\w+""".r.findFirstIn(body)
    assertTrue(body, link.isDefined)
    // getFile keeps the link's path and query, which call appends to the local server address.
    assertTrue(call("GET", new URL(link.get).getFile)._2.endsWith("/set-password"))
    // An address with no user answers 404.
    assertEquals(404, call("POST", "/users/logintoken?email=nobody@mail.test")._1)
  }
}
