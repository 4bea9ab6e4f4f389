/*
 * Narrows the inherited deals list query to publishing_date at or before now, and adds
 * publishing_date descending after the inherited sort keys.
 */
package com.evtalio.rest

import com.mongodb.casbah.commons.Imports.DBObject
import com.mongodb.casbah.commons.MongoDBObject
import scala.collection.mutable.Builder

object PUDealsListByPublishingDate extends PUDealsList {

  override val id: String = "pu-publishing-date"
  override val cache_ttl: Option[Int] = TEN_MINUTES
  override def ifFail: Option[DealsListHelper] = None

  // only deals whose publishing date has already passed
  override def queryBuilder(filter: DealsListFilter): Builder[(String, Any), DBObject] =
    // $lte also keeps a deal whose publishing_date equals now.
    super.queryBuilder(filter) += "publishing_date" -> MongoDBObject("$lte" -> now)

  // newest publications first
  override def sortBuilder: Builder[(String, Any), DBObject] = super.sortBuilder += "publishing_date" -> -1

}
