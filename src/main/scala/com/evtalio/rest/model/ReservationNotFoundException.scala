/*
 * Booking error whose message names the id when present, and otherwise the coupon.
 */
package com.evtalio.rest.model

class ReservationNotFoundException(id: Option[String], coupon: Option[String]) extends BookingException(if (id.nonEmpty) "Reserva #%s não encontrada".format(id.get) else "Reserva não encontrada para o cupom %s".format(coupon.getOrElse("")))
