/*
 * Booking error for a pre-reservation id that was not found.
 */
package com.evtalio.rest.model

class PreReservationNotFoundException(id: String) extends BookingException("Pré-reserva #%s não encontrada".format(id))
