/*
 * Builds 200 JSON replies through the inherited RestResponse overloads unchanged.
 */
package com.evtalio.rest.model

import net.liftweb.json.JsonDSL._

object SuccessResponse extends RestResponse {
  override val code = 200
}
