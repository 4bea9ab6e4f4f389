/*
 * Shared meta behaviour for Attribute and its history, keyed by attribute_id.
 */
package com.evtalio.deal.model

trait AttributeMetaRecord extends MongoPublishingMetaRecord[Attribute] with AuditMetaRecord[Attribute] { self: Attribute =>
  def logicalId = "attribute_id"
}
