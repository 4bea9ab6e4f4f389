/*
 * Extractor matching strings that parse as an Int; any parse failure, including overflow, yields
 * None.
 */
package com.evtalio.rest.extractor

object IntParam {
  def unapply(in: String): Option[Int] = try {
    Option(in.toInt)
  } catch {
    case _: Throwable => None
  }
}
