package com.evtalio.deal.model

import net.liftweb.common.Empty

/**
 * Meta record for contract history entries; it keeps no history of its own.
 */
object ContractHistory extends Contract with ContractMetaRecord {
  
  override def collectionName = "contracts"
  /**
   * Lift's Empty Box, so callers get no nested history record.
   */
  override def history = Empty

}
