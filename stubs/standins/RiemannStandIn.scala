// Stand-in for the Riemann server (a metrics server, not rebuilt): it takes the TCP connections
// of the client stand-in (stubs/net/benmur/riemann/client) and keeps each event line it sends,
// "service<TAB>state<TAB>time<TAB>metric", as an Event, printing each on the standard output.
package standins

import java.io.{BufferedReader, InputStreamReader}
import java.net.{InetAddress, ServerSocket}
import scala.collection.mutable

case class Event(service: String, state: String, time: Option[Long], metric: Option[Long])

class RiemannStandIn(val port: Int) {
  val events = mutable.Buffer[Event]()
  private var server: ServerSocket = _

  def start(): this.type = synchronized {
    if (server == null) {
      server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
      daemon {
        while (!server.isClosed) scala.util.Try(server.accept()).foreach { socket =>
          daemon {
            val in = new BufferedReader(new InputStreamReader(socket.getInputStream, "UTF-8"))
            Iterator.continually(in.readLine()).takeWhile(_ != null).foreach { line =>
              val f = line.split("\t", -1).toList.padTo(4, "")
              val event = Event(f(0), f(1), scala.util.Try(f(2).toLong).toOption, scala.util.Try(f(3).toLong).toOption)
              events.synchronized(events += event)
              println("riemann: " + event)
            }
          }
        }
      }
    }
    this
  }

  def stop(): Unit = synchronized { if (server != null) { server.close(); server = null } }

  private def daemon(body: => Unit) = { val t = new Thread(new Runnable { def run() = body }); t.setDaemon(true); t.start() }
}
