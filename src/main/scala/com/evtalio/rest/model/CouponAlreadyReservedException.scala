/*
 * Booking error carrying the coupon code that already has a reservation.
 */
package com.evtalio.rest.model

class CouponAlreadyReservedException(val coupon: String) extends BookingException("O cupom %s já foi reservado".format(coupon))
