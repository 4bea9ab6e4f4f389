/*
 * Wraps a payload in a JSON object carrying the subclass's code, then sends it with that same HTTP
 * status. Every respond overload funnels into formatResponse; the Box overload sends the Failure
 * message, or a fixed text when Empty.
 */
package com.evtalio.rest.model

import net.liftweb.common.{Box, Empty, Failure, Full}
import net.liftweb.http.{LiftResponse, JsonResponse, S}
import net.liftweb.json.JsonAST._
import net.liftweb.json.JsonDSL._

abstract class RestResponse {
  val code: Int

  def respond(): LiftResponse =
    // Gives {"code": N} with no response field.
    formatResponse(("code" -> code))

  def respond(response: JValue): LiftResponse =
    formatResponse(("code" -> code) ~
                   ("response" -> response))

  def respond(response: Box[JValue]): LiftResponse =
    response match {
      case Full(response) =>
        respond(response)
      case f: Failure =>
        respond(f.msg)
      case Empty =>
        respond("Catastrophic Failure")
    }

  def respond(response: String): LiftResponse =
    formatResponse(("code" -> code) ~
                   ("response" -> response))

  def respond(response: List[JObject]): LiftResponse =
    formatResponse(("code" -> code) ~
                   ("response" -> response))

  /**
  * Method that formats the response to be sent
  */
  def formatResponse(json: JValue): LiftResponse =
    // Carries along cookies set during the current request.
    JsonResponse(json, Nil, S.responseCookies, code)

}
