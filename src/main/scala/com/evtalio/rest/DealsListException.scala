/*
 * Exception type that carries only a message string and no cause.
 */
package com.evtalio.rest

class DealsListException(message: String) extends Exception(message)
