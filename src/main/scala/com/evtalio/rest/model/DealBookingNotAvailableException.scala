/*
 * Booking error for an expired or unpublished deal, identified by unified_discount_id.
 */
package com.evtalio.rest.model

class DealBookingNotAvailableException(unified_discount_id: Int) extends BookingException("Deal expirada ou não publicada [unified_discount_id : %s]".format(unified_discount_id))
