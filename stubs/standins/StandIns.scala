// Launcher of the stand-ins for the outside services (see the other files of this folder): each
// one starts on the loopback port that the settings the project's clients read name, once per JVM,
// when first used (tests start only those they need); `main` starts them all and waits.
package standins

import java.net.URL

import com.icegreen.greenmail.util.{GreenMail, ServerSetup}
import de.bwaldvogel.mongo.MongoServer
import de.bwaldvogel.mongo.backend.memory.MemoryBackend
import net.liftweb.util.Props

object StandIns {
  private def setting(name: String) = Props.get(name).openOrThrowException(name + " is not set")
  private def port(name: String) = setting(name).split(":").last.toInt
  private def urlPort(name: String) = new URL(setting(name)).getPort

  lazy val solr = new SolrStandIn(port("solr_master")).start()
  lazy val elasticsearch = new ElasticsearchStandIn(urlPort("search.server")).start()
  lazy val legacyRest = new LegacyRestStandIn(port("rest.host")).start()
  lazy val legacyApi = new LegacyApiStandIn(port("api.legacy.port"), setting("api.legacy.endpoint")).start()
  lazy val shortener = new ShortenerStandIn(port("shortener.host")).start()
  lazy val hypermindr = new HypermindrStandIn(Props.getInt("hypermindr.port", 8092)).start()
  lazy val foursquare = new FoursquareStandIn(port("foursquare.port")).start().trustInThisJvm()
  lazy val emailDelivery = new EmailDeliveryStandIn()
    .start(setting("emaildelivery.wsdl").takeWhile(_ != '?'))
  lazy val s3 = new S3StandIn(urlPort("aws.endpoint"), Set(setting("aws.bucket"))).start()
  lazy val riemann = new RiemannStandIn(port("riemann.port")).start()
  lazy val smtp = {
    val g = new GreenMail(new ServerSetup(port("mail.smtp.port"), "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
    g.start()
    g
  }

  // MongoDB: mongo-java-server, in memory, serving every mongo.* connection of the settings
  lazy val mongo = {
    val m = new MongoServer(new MemoryBackend)
    m.bind("127.0.0.1", Props.getInt("mongo.publishing.port", 27017))
    m
  }

  def main(args: Array[String]): Unit = {
    mongo
    smtp
    List("solr" -> solr.port, "elasticsearch" -> elasticsearch.port, "legacy REST" -> legacyRest.port,
      "legacy .NET API" -> legacyApi.port, "URL shortener" -> shortener.port, "hypermindr" -> hypermindr.port,
      "foursquare (https)" -> foursquare.port, "S3" -> s3.port, "riemann" -> riemann.port).foreach {
      case (name, p) => println("%-20s 127.0.0.1:%d".format(name, p))
    }
    emailDelivery
    println("%-20s %s".format("EmailDelivery SOAP", setting("emaildelivery.wsdl")))
    println("%-20s 127.0.0.1:%d".format("SMTP (GreenMail)", port("mail.smtp.port")))
    println("%-20s 127.0.0.1:%d".format("MongoDB", Props.getInt("mongo.publishing.port", 27017)))
    Thread.currentThread.join()
  }
}
