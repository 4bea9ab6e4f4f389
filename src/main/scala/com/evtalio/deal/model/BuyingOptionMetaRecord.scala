/*
 * Combines BuyingOption with Lift's BsonMetaRecord, for converting BuyingOption records to and
 * from BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait BuyingOptionMetaRecord
  extends BuyingOption with BsonMetaRecord[BuyingOption]
