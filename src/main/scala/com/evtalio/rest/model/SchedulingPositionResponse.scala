/*
 * Response pairing a deal id with an optional unified discount id.
 */
package com.evtalio.rest.model

case class SchedulingPositionResponse(deal_id: String,
  unified_discount_id: Option[Int])
