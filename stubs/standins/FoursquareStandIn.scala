// Stand-in for Foursquare's sign-in (OAuth, not rebuilt) and API, over HTTPS like the real one with
// a self-signed certificate that keytool makes on first start (target/standins/standins.p12; a JVM
// that calls it trusts it through javax.net.ssl.trustStore pointed at target/standins/truststore.p12,
// the JDK's CA certificates and this one, which `trustInThisJvm` sets). Any
// non-empty code is swapped once for an access token; the /v2 calls want a token it gave out and
// keep what they are given: specials (specials/add, specials/list of a venue's campaigns),
// campaigns (add with venues, start, end, delete, list by special and status) and the venues the
// campaigns named (venues/<id>). Errors answer in Foursquare's meta shape with a 4xx status.
package standins

import java.io.File
import java.net.InetSocketAddress
import javax.net.ssl.{KeyManagerFactory, SSLContext}
import scala.collection.mutable

import com.sun.net.httpserver.{HttpsConfigurator, HttpsServer}
import net.liftweb.json._
import net.liftweb.json.JsonDSL._

class FoursquareStandIn(port: Int, keystore: File = new File("target/standins/standins.p12")) extends HttpStandIn(port) {
  val password = "standins"
  val truststore = new File(keystore.getParentFile, "truststore.p12")
  val codes = mutable.Set[String]()
  val tokens = mutable.Set[String]()
  val specials = mutable.LinkedHashMap[String, Map[String, String]]()
  case class Campaign(id: String, specialId: String, venues: List[String], var status: String)
  val campaigns = mutable.LinkedHashMap[String, Campaign]()
  /** Campaigns made so far: a deleted campaign's id is never given again. */
  var campaignsMade = 0

  override protected def newServer(address: InetSocketAddress) = {
    if (!keystore.exists) {
      keystore.getParentFile.mkdirs()
      val keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath
      new ProcessBuilder(keytool, "-genkeypair", "-alias", "standins", "-keyalg", "RSA", "-keysize", "2048",
        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "3650",
        "-storetype", "PKCS12", "-keystore", keystore.getPath, "-storepass", password, "-keypass", password)
        .inheritIO().start().waitFor()
    }
    val ks = java.security.KeyStore.getInstance("PKCS12")
    ks.load(new java.io.FileInputStream(keystore), password.toCharArray)
    // The JDK's own CA certificates and this certificate, so that a JVM trusting it reaches other hosts too
    val trusted = java.security.KeyStore.getInstance("PKCS12")
    trusted.load(new java.io.FileInputStream(new File(System.getProperty("java.home"), "lib/security/cacerts")), null)
    trusted.setCertificateEntry("standins", ks.getCertificate("standins"))
    trusted.store(new java.io.FileOutputStream(truststore), password.toCharArray)
    val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm)
    kmf.init(ks, password.toCharArray)
    val ssl = SSLContext.getInstance("TLS")
    ssl.init(kmf.getKeyManagers, null, null)
    val server = HttpsServer.create(address, 0)
    server.setHttpsConfigurator(new HttpsConfigurator(ssl))
    server
  }

  def trustInThisJvm(): this.type = {
    System.setProperty("javax.net.ssl.trustStore", truststore.getAbsolutePath)
    System.setProperty("javax.net.ssl.trustStorePassword", password)
    this
  }

  private def ok(response: JValue) = Reply.json(compact(render(("meta" -> ("code" -> 200)) ~ ("response" -> response))))
  private def fail(status: Int, errorType: String, detail: String) =
    Reply.json(compact(render("meta" -> (("code" -> status) ~ ("errorType" -> errorType) ~ ("errorDetail" -> detail)))), status)

  def answer(req: Req): Reply = synchronized {
    req.path match {
      case "oauth2" :: "access_token" :: Nil => req.param("code") match {
        case Some(code) if req.param("client_id").isDefined && !codes(code) =>
          codes += code
          val token = java.util.UUID.randomUUID.toString.replace("-", "")
          tokens += token
          Reply.json(compact(render("access_token" -> token)))
        case _ => Reply.json("""{"error":"invalid_grant"}""", 400)
      }
      case "v2" :: call if !req.param("oauth_token").exists(tokens) => fail(401, "invalid_auth", "OAuth token invalid or revoked.")
      case "v2" :: call => api(req, call)
      case _ => fail(404, "endpoint_error", "Endpoint not found")
    }
  }

  private def api(req: Req, call: List[String]): Reply = (req.method, call) match {
    case ("POST", "specials" :: "add" :: Nil) =>
      if (req.param("name").isEmpty || req.param("text").isEmpty) fail(400, "param_error", "Missing name or text")
      else {
        val id = "s" + (specials.size + 1)
        specials(id) = req.params
        ok("special" -> (("id" -> id) ~ ("type" -> req.param("type")) ~ ("message" -> req.param("text")) ~
          ("title" -> req.param("name")) ~ ("state" -> "not_started")))
      }
    case ("GET", "specials" :: "list" :: Nil) =>
      val ofVenue = campaigns.values.filter(c => req.param("venueId").exists(c.venues.contains)).map(_.specialId).toSet
      val items = specials.filter(s => ofVenue(s._1)).toList.map { case (id, s) =>
        ("id" -> id) ~ ("name" -> s.get("name")) ~ ("title" -> s.get("name")) ~ ("text" -> s.get("text")) }
      ok("specials" -> (("count" -> items.size) ~ ("items" -> items)))
    case ("POST", "campaigns" :: "add" :: Nil) => req.param("specialId").filter(specials.contains) match {
      case Some(special) =>
        campaignsMade += 1
        val id = "c" + campaignsMade
        campaigns(id) = Campaign(id, special, req.params.getOrElse("venueId", "").split(",").toList.filter(_.nonEmpty), "pending")
        ok("campaign" -> ("id" -> id))
      case None => fail(400, "param_error", "Must provide a valid specialId")
    }
    case ("POST", "campaigns" :: id :: action :: Nil) if campaigns.contains(id) && Set("start", "end", "delete")(action) =>
      action match {
        case "start" => campaigns(id).status = "active"
        case "end" => campaigns(id).status = "expired"
        case "delete" => campaigns.remove(id)
      }
      ok(JObject(Nil))
    case ("GET", "campaigns" :: "list" :: Nil) =>
      val items = campaigns.values.filter(c => req.param("specialId").forall(_ == c.specialId) && req.param("status").forall(_ == c.status))
        .toList.map(c => ("id" -> c.id) ~ ("specialId" -> c.specialId))
      ok("campaigns" -> (("count" -> items.size) ~ ("items" -> items)))
    case ("GET", "venues" :: id :: Nil) if campaigns.values.exists(_.venues.contains(id)) =>
      ok("venue" -> (("id" -> id) ~ ("location" -> JObject(Nil))))
    case _ => fail(400, "param_error", "Value %s is invalid".format(call.mkString("/")))
  }
}
