/*
 * Wraps a Lift RequestType so callers can test whether its method is exactly OPTIONS.
 */
package com.evtalio.rest

import net.liftweb.http.RequestType

class RequestTypeImproved(requestType: RequestType) {
  def options_? :Boolean = requestType.method == "OPTIONS"
}
