// Stand-in for the Riemann client library (net.benmur.riemann.client), which is not served: events
// built with the service/state/time/metric DSL go to the server as one text line each,
// "service<TAB>state<TAB>time<TAB>metric", over a TCP connection opened on the first send.
package net.benmur.riemann.client

import java.io.PrintWriter
import java.net.{InetSocketAddress, Socket}

import akka.actor.ActorSystem
import akka.util.Timeout

case class EventPart(service: Option[String] = None, state: Option[String] = None,
                     time: Option[Long] = None, metric: Option[Long] = None) {
  def |(other: EventPart) = EventPart(other.service orElse service, other.state orElse state,
    other.time orElse time, other.metric orElse metric)
}

case class TwoWayConnectionBuilder()

class RiemannConnection(address: InetSocketAddress) {
  private lazy val out = new PrintWriter(new Socket(address.getHostString, address.getPort).getOutputStream, true)

  def send(event: EventPart): Unit = synchronized {
    out.println(Seq(event.service, event.state, event.time, event.metric).map(_.getOrElse("")).mkString("\t"))
  }
}

class RiemannDestination(builder: TwoWayConnectionBuilder) {
  def to(address: InetSocketAddress)(implicit system: ActorSystem, timeout: Timeout) = new RiemannConnection(address)
}

object RiemannClient {
  def riemannConnectAs(builder: TwoWayConnectionBuilder) = new RiemannDestination(builder)
  def service(name: String) = EventPart(service = Some(name))
  def state(value: String) = EventPart(state = Some(value))
  def time(value: Long) = EventPart(time = Some(value))
  def metric(value: Long) = EventPart(metric = Some(value))
}
