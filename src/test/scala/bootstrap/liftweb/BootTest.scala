package bootstrap.liftweb

import java.net.{HttpURLConnection, URL}

import com.evtalio.deal.config.RedisCache
import com.evtalio.deal.model.{Contract, Page, Scheduling, User}
import net.liftmodules.mongoauth.model.LoginToken
import com.evtalio.mongodb.{MongoTestServer, TestDeals}
import org.bson.types.ObjectId
import org.eclipse.jetty.server.{Server, ServerConnector}
import org.eclipse.jetty.webapp.WebAppContext
import org.joda.time.DateMidnight
import org.junit.Assert._
import org.junit.{BeforeClass, Test}

import scala.io.Source

/** The service started as `mvn jetty:run` starts it (web.xml, LiftFilter, Boot), called over HTTP. */
object BootTest {
  private var server: Server = _

  @BeforeClass
  def start(): Unit = {
    MongoTestServer.fresh()
    // Lift boots once a JVM: the first test class to start the service starts it for the others, till the JVM ends
    if (server != null) return
    server = new Server(new java.net.InetSocketAddress("127.0.0.1", 0))
    val webapp = new WebAppContext("src/main/webapp", "/")
    webapp.setParentLoaderPriority(true)
    server.setHandler(webapp)
    server.start()
  }

  def call(method: String, path: String): (Int, String) = {
    val port = server.getConnectors()(0).asInstanceOf[ServerConnector].getLocalPort
    val c = new URL("http://127.0.0.1:%d%s".format(port, path)).openConnection.asInstanceOf[HttpURLConnection]
    c.setRequestMethod(method)
    c.setInstanceFollowRedirects(false)
    val body = Option(if (c.getResponseCode < 400) c.getInputStream else c.getErrorStream)
    // a redirect answers where it leads
    (c.getResponseCode, Option(c.getHeaderField("Location")).getOrElse(body.map(Source.fromInputStream(_, "UTF-8").mkString).getOrElse("")))
  }
}

class BootTest {
  import BootTest.call

  private val today = DateMidnight.now.toString("yyyy/MM/dd")

  @Test
  def cepRouteAnswersTheAddressOrNotFound(): Unit = {
    RedisCache.instance.hset("cep:04", "538133", """{"cep":"04538-133","state":"SP","city":"São Paulo"}""")
    val (code, body) = call("GET", "/cep/04538-133")
    assertEquals(200, code)
    assertTrue(body, body.contains("\"city\":\"São Paulo\""))
    assertEquals(404, call("GET", "/cep/04538-1")._1)
  }

  @Test
  def aDealIsRenderedForAPage(): Unit = {
    Page.createRecord.pageId("rio").save
    val deal = TestDeals.save(List("gastronomia"))
    val (code, body) = call("GET", "/deal/%s?page=rio".format(deal.deal_id.get))
    assertEquals(body, 200, code)
    assertTrue(body, body.contains("\"page_id\":\"rio\""))
    assertEquals(404, call("GET", "/deal/%s?page=rio".format(new ObjectId))._1)
  }

  @Test
  def mailDealsAreThePagesScheduledDeals(): Unit = {
    Page.createRecord.pageId("recife").save
    val deal = TestDeals.save(Nil)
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
    assertEquals(400, call("POST", "/contracts/c-2/deal")._1)
  }

  @Test
  def listsNeedTheirFilters(): Unit = {
    assertEquals(200, call("GET", "/regions")._1)
    assertEquals(400, call("GET", "/reservations")._1)
  }

  @Test
  def aLoginTokenLinkLogsItsUserInOnce(): Unit = {
    val user = User.createRecord.username("maria").email("maria@mail.test")
    user.save
    val token = LoginToken.createForUserId(user.id.get)
    val (code, location) = call("GET", "/login-token?token=" + token.id.get)
    assertEquals(302, code)
    assertTrue(location, location.endsWith("/set-password"))
    // the token is spent: a second use leads to the index page
    assertTrue(call("GET", "/login-token?token=" + token.id.get)._2.startsWith("/?"))
  }
}
