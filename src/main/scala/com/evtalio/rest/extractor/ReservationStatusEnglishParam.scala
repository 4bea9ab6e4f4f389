/*
 * Extractor turning English status words into ReservationStatus values by lookup in a fixed table.
 */
package com.evtalio.rest.extractor

import com.evtalio.rest.model.ReservationStatus._

object ReservationStatusEnglishParam {
  
  /**
   * Keys match exactly and are case-sensitive, so "Reserved" yields None; "cancel" and "cancelled"
   * both give CANCELADO.
   */
  val mapping = Map("prereserved" -> PRE_RESERVADO, "reserved" -> RESERVADO, "cancel" -> CANCELADO, "cancelled" -> CANCELADO, "noshow" -> NOSHOW, "finish" -> FINALIZADO, "finished" -> FINALIZADO)
  
  def unapply(status: String): Option[ReservationStatus] = mapping.get(status)
}
