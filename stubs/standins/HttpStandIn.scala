// Shared part of the HTTP stand-ins in this folder (not a product of its own): a JDK HTTP server on
// a loopback port that hands each request, with its query and form parameters read, to `answer`.
package standins

import java.io.ByteArrayOutputStream
import java.net.{InetSocketAddress, URLDecoder}
import java.util.concurrent.Executors

import com.sun.net.httpserver.{HttpExchange, HttpHandler, HttpServer}

case class Req(method: String, path: List[String], params: Map[String, String], body: Array[Byte],
               header: String => Option[String]) {
  def text = new String(body, "UTF-8")
  def param(name: String) = params.get(name).filter(_.nonEmpty)
}

case class Reply(status: Int, body: Array[Byte], contentType: String = "application/json",
                 headers: Map[String, String] = Map())

object Reply {
  def json(body: String, status: Int = 200) = Reply(status, body.getBytes("UTF-8"))
  def xml(body: String, status: Int = 200) = Reply(status, body.getBytes("UTF-8"), "application/xml")
}

abstract class HttpStandIn(val port: Int) {
  def answer(req: Req): Reply

  protected def newServer(address: InetSocketAddress): HttpServer = HttpServer.create(address, 0)

  private var server: HttpServer = _

  def start(): this.type = synchronized {
    if (server == null) {
      server = newServer(new InetSocketAddress("127.0.0.1", port))
      server.setExecutor(Executors.newCachedThreadPool())
      server.createContext("/", new HttpHandler { def handle(ex: HttpExchange) = serve(ex) })
      server.start()
    }
    this
  }

  def stop(): Unit = synchronized { if (server != null) { server.stop(0); server = null } }

  private def serve(ex: HttpExchange): Unit = try {
    val in = ex.getRequestBody
    val bytes = new ByteArrayOutputStream
    val buf = new Array[Byte](8192)
    Iterator.continually(in.read(buf)).takeWhile(_ >= 0).foreach(bytes.write(buf, 0, _))
    val body = bytes.toByteArray
    val form = Option(ex.getRequestHeaders.getFirst("Content-Type")).exists(_.startsWith("application/x-www-form-urlencoded"))
    val params = decode(ex.getRequestURI.getRawQuery) ++ (if (form) decode(new String(body, "UTF-8")) else Map())
    val path = ex.getRequestURI.getPath.split("/").toList.filter(_.nonEmpty)
    val reply = try answer(Req(ex.getRequestMethod, path, params, body, h => Option(ex.getRequestHeaders.getFirst(h))))
    catch { case e: Exception => Reply.json("""{"error":"%s"}""".format(String.valueOf(e.getMessage).replace("\"", "'")), 500) }
    reply.headers.foreach { case (k, v) => ex.getResponseHeaders.add(k, v) }
    ex.getResponseHeaders.add("Content-Type", reply.contentType)
    ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty) -1 else reply.body.length)
    if (reply.body.nonEmpty) ex.getResponseBody.write(reply.body)
  } finally ex.close()

  private def decode(query: String): Map[String, String] =
    Option(query).toList.flatMap(_.split("&")).filter(_.nonEmpty).map { pair =>
      val (k, v) = pair.span(_ != '=')
      URLDecoder.decode(k, "UTF-8") -> URLDecoder.decode(v.drop(1), "UTF-8")
    }.toMap
}
