/*
 * Booking error for a reservation that cannot be edited, with the given reason.
 */
package com.evtalio.rest.model

class ReservationEditNotAllowedException(id: String, reason: String) extends BookingException("Reserva #%s não pode ser editada: %s".format(id, reason))
