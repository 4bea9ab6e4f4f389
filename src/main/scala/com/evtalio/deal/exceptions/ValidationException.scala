package com.evtalio.deal.exceptions

/**
 * The exception to be thrown when someone tries to save data considered wrong.
 */
class ValidationException extends Exception
