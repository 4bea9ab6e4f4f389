/*
 * Booking error for a reservation that cannot yet be marked noshow; it exposes the coupons.
 */
package com.evtalio.rest.model

class ReservationCannotSetNoShowException(id: String, val coupon: List[String]) extends BookingException("Reserva #%s (cupom: %s) ainda não pode ser setada como noshow".format(id, coupon.mkString(", ")))
