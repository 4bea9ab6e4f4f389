package com.evtalio.deal.exceptions

/**
 * The exception to be throw when a concurrency issue is found.
 */
class ConcurrencyException extends Exception
