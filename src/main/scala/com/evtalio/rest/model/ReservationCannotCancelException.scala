/*
 * Booking error for a reservation past its minimum cancellation time; it exposes the coupons.
 */
package com.evtalio.rest.model

class ReservationCannotCancelException(id: String, val coupon: List[String]) extends BookingException("Reserva #%s (cupom: %s) não pode ser cancelada pois ultrapassou o tempo mínimo para cancelamento".format(id, coupon.mkString(", ")))
