package com.evtalio.deal.exceptions

/**
 * The exception to be thrown when something breaks the system consistence, but not quite sure
 * that this should not be happening.
 */
class InconsistencyException extends Exception
