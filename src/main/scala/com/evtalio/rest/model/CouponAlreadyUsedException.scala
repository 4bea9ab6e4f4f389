/*
 * Booking error carrying a coupon code already used in a reservation.
 */
package com.evtalio.rest.model

class CouponAlreadyUsedException(val coupon: String) extends BookingException("O cupom %s já foi utilizado em uma reserva".format(coupon))
