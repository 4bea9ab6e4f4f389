/*
 * Reports timed events to a Riemann server over a two-way connection that is opened, together with
 * its actor system, the first time this object is used.
 */
package com.evtalio.deal.config

import akka.actor.ActorSystem
import akka.util.Timeout

import net.benmur.riemann.client._
import net.liftweb.util.Props

object Riemann {

  import RiemannClient._

  implicit val system = ActorSystem()
  implicit val timeout = Timeout(30)

  val metrics = riemannConnectAs(TwoWayConnectionBuilder()).to(new java.net.InetSocketAddress(Props.get("riemann.host", "127.0.0.1"), Props.getInt("riemann.port", 5555)))

  /**
   * The one timing value fills both the event's time field and its metric.
   */
  def event(service_name: String, event_state: String, timing: Long): Unit = 
        metrics.send((service (service_name))
                 | (state (event_state))
                 | (time (timing))
                 | (metric (timing)))
}
