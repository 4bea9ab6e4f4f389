/*
 * Booking error carrying the coupon code whose validation failed.
 */
package com.evtalio.rest.model

class LegacyCouponException(val coupon: String) extends BookingException("Erro ao validar o cupom %s".format(coupon))
