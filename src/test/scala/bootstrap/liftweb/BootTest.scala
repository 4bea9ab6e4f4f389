package bootstrap.liftweb

import java.net.{HttpURLConnection, URL}

import com.evtalio.deal.config.RedisCache
import com.evtalio.mongodb.MongoTestServer
import org.eclipse.jetty.server.{Server, ServerConnector}
import org.eclipse.jetty.webapp.WebAppContext
import org.junit.Assert._
import org.junit.Test

import scala.io.Source

class BootTest {

  @Test
  def theServiceStartsThroughWebXmlAndAnswersItsRoutes(): Unit = {
    MongoTestServer.fresh()
    val server = new Server(new java.net.InetSocketAddress("127.0.0.1", 0))
    val webapp = new WebAppContext("src/main/webapp", "/")
    webapp.setParentLoaderPriority(true)
    server.setHandler(webapp)
    server.start()
    try {
      val port = server.getConnectors()(0).asInstanceOf[ServerConnector].getLocalPort
      def call(method: String, path: String): (Int, String) = {
        val c = new URL("http://127.0.0.1:%d%s".format(port, path)).openConnection.asInstanceOf[HttpURLConnection]
        c.setRequestMethod(method)
        val body = Option(if (c.getResponseCode < 400) c.getInputStream else c.getErrorStream)
        (c.getResponseCode, body.map(Source.fromInputStream(_, "UTF-8").mkString).getOrElse(""))
      }
      RedisCache.instance.hset("cep:04", "538133", """{"cep":"04538-133","state":"SP","city":"São Paulo","neighborhood":null,"street":null}""")

      val (code, body) = call("GET", "/cep/04538-133")
      assertEquals(200, code)
      assertTrue(body, body.contains("\"city\":\"São Paulo\""))
      assertEquals(404, call("GET", "/cep/04538-1")._1)
      assertEquals(200, call("GET", "/regions")._1)
      assertEquals(400, call("GET", "/reservations")._1)
    } finally server.stop()
  }
}
