/*
 * Carries a success flag, resource strings and an optional message.
 */
package com.evtalio.rest

case class HypermindrResult(success: Boolean, resources: List[String], message: Option[String])
