/*
 * Booking error raised when coupons come from different options of one deal or from different
 * deals; it exposes the coupons.
 */
package com.evtalio.rest.model

class ReservationNotAllowedException(val coupons: List[String]) extends BookingException("Reserva não pode ser feita com cupons de opções diferentes da mesma oferta ou de ofertas diferentes para o(s) cupom(ns) %s".format(coupons.mkString(", ")))
