/*
 * Runs a Dispatch handler on a new Http executor whose connection and socket timeouts come from
 * the given seconds.
 */
package com.evtalio.rest.client

import dispatch.classic._

/**
 * Helper to use Dispatch
 */
trait DispatchHttp {
  def Http[T](handler: Handler[T], conn_timeout : Int = 2, response_timeout : Int = 30 ) = {
    val http = new dispatch.classic.Http {
      // The parameters take milliseconds, so the default timeouts of 2 and 30 seconds become 2000
      // and 30000.
      client.getParams.setParameter("http.connection.timeout", conn_timeout * 1000 : java.lang.Integer)
      client.getParams.setParameter("http.socket.timeout", response_timeout * 1000 : java.lang.Integer)
    }
    http(handler)
  }
}
