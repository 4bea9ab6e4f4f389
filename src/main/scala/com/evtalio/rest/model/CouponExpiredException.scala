/*
 * Booking error carrying the code of an expired coupon.
 */
package com.evtalio.rest.model

class CouponExpiredException(val coupon: String) extends BookingException("Cupom %s expirado".format(coupon))
