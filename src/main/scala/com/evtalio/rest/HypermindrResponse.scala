/*
 * Wraps a single HypermindrResult as the response's result field.
 */
package com.evtalio.rest

case class HypermindrResponse(result: HypermindrResult)
