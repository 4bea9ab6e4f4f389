/*
 * Four material statuses, named by their Portuguese labels for withName and toString lookups.
 */
package com.evtalio.deal.lib.enums

object MaterialStatus extends Enumeration {
  type DealMaterialStatus = Value
  val AguardandoFotografo = Value("Aguardando fotógrafo")
  val Pendencia = Value("Pendência")
  val Divergencia = Value("Divergência")
  val MaterialOk = Value("Material Ok")
}
