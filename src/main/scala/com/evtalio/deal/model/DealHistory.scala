package com.evtalio.deal.model

import net.liftweb.common.Empty

object DealHistory extends Deal with DealMetaRecord {

  /**
   * Stored in the same "deals" collection, not a separate history collection.
   */
  override def collectionName = "deals"

  // history records are not audited again
  override def history = Empty
}
