/*
 * Defines the five reservation states and matches strings against them case-insensitively.
 */
package com.evtalio.rest.model

import net.liftweb.json.JsonDSL._

object ReservationStatus extends Enumeration {
  type ReservationStatus = Value

  val PRE_RESERVADO = Value("PRE-RESERVADO")
  val RESERVADO = Value("RESERVADO")
  val CANCELADO = Value("CANCELADO")
  val NOSHOW = Value("NOSHOW")
  val FINALIZADO = Value("FINALIZADO")

  /**
   * Upper-cases input, so "noshow" matches NOSHOW; unknown or null input yields None instead of an
   * exception.
   */
  def unapply(in: String) =
    try {
      Some(ReservationStatus.withName(in.toUpperCase))
    } catch {
      case _ =>
        None
    }
}
