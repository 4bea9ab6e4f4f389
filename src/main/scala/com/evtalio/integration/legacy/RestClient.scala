/*
 * Sends form-encoded POSTs or query-string GETs to one host and path, and parses each response
 * body as JSON.
 */
package com.evtalio.integration.legacy

import dispatch.classic._
import net.liftweb.common.{Box, Full, Empty}
import net.liftweb.json._

trait RestClient {

  def host: String

  def endPointUri: String

  def port: Box[String] = Empty;

  /**
   * Evaluated once, when the trait initialises; a port that isn't numeric makes toInt throw
   * NumberFormatException.
   */
  val legacyEndpoint = port match {
    case Full(p) => :/(host, p.toInt)
    case _ => :/(host)
  }

  def post(payload: Map[String, String]): JValue = {
    val req = (legacyEndpoint / endPointUri << payload)

    Http(req >- { s =>
      JsonParser.parse(s)
    })
  }

  def get(params: Map[String, String]): JValue = {
    val req = (legacyEndpoint / endPointUri <<? params)

    Http(req >- { s =>
      JsonParser.parse(s)
    })
  }
}
