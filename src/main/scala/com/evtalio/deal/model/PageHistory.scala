/*
 * Page meta-record over the pages collection, with no further history record.
 */
package com.evtalio.deal.model

object PageHistory extends Page with PageMetaRecord {
  override def collectionName = "pages"
  override def history = net.liftweb.common.Empty
}
