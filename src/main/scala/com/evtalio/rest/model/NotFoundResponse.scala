/*
 * Builds 404 JSON replies; the no-argument form always sends a fixed message.
 */
package com.evtalio.rest.model

import net.liftweb.json.JsonDSL._
import net.liftweb.http._

object NotFoundResponse extends RestResponse {
  override val code = 404

  override def respond(): LiftResponse = respond("Não encontrado")
}
