/*
 * An immutable REST result: a status code plus an optional message and an optional payload of any
 * type.
 */
package com.evtalio.rest

case class RestResponse(code: Int, message: Option[String], response: Option[Any])
