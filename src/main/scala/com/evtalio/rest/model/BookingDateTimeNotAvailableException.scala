/*
 * Booking error raised when a date and time cannot be booked; the message shows it as dd/MM/yyyy
 * HH:mm with the coupons joined by commas.
 */
package com.evtalio.rest.model

import org.joda.time.DateTime

class BookingDateTimeNotAvailableException(val coupon: List[String], bookingDate: DateTime) extends BookingException("O dia e horário %s está indisponível para agendamento para o(s) cupom(ns) %s".format(bookingDate.toString("dd/MM/yyyy HH:mm"), coupon.mkString(", ")))
