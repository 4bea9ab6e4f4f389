/*
 * Same record shape, stored in attributes_history, with no history of its own.
 */
package com.evtalio.deal.model

import net.liftweb.common.Empty

object AttributeHistory extends Attribute with AttributeMetaRecord {
  override def history = Empty
  override def collectionName = "attributes_history"
}
