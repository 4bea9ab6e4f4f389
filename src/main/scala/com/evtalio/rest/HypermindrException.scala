/*
 * Exception type that carries only a message string, with no cause attached.
 */
package com.evtalio.rest

class HypermindrException(message: String) extends Exception(message)
