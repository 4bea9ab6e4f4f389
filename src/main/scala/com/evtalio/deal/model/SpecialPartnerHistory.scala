/*
 * Meta object that stores records in "special_partners" and supplies no history.
 */
package com.evtalio.deal.model

import net.liftweb.common._

object SpecialPartnerHistory extends SpecialPartner 
with SpecialPartnerMetaRecord {

  override def collectionName = "special_partners"

  /**
   * Lift's Empty Box stands for no history value.
   */
  override def history = Empty
}
