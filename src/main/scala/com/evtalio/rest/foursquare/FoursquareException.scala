package com.evtalio.rest.foursquare

/**
 * Base class for Foursquare API exceptions.
 */
abstract class FoursquareException(message: String, cause: Throwable) extends Exception(message, cause)

/**
 * Exception for the Specials API.
 */
class SpecialsException(message: String, cause: Throwable) extends FoursquareException(message, cause)

/**
 * Exception for the Campaigns API.
 */
class CampaignsException(message: String, cause: Throwable) extends FoursquareException(message, cause)

/**
 * Exception for the Venues API.
 */
class VenuesException(message: String, cause: Throwable) extends FoursquareException(message, cause)
