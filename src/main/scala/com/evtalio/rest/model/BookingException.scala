/*
 * Base unchecked exception for booking errors; the one-argument constructor passes a null cause.
 */
package com.evtalio.rest.model

class BookingException(message: String, t: Throwable) extends RuntimeException(message, t) {

  def this(message: String) = this(message, null)

}
