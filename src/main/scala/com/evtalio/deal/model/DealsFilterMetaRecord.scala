/*
 * Meta-record trait that pairs the DealsFilter record with BSON meta-record support.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

trait DealsFilterMetaRecord extends DealsFilter with BsonMetaRecord[DealsFilter]
