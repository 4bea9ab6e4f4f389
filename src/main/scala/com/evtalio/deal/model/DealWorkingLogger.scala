/*
 * Declares a MongoLog record type whose companion object also serves as its BSON meta record.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record.BsonMetaRecord

import com.evtalio.deal.lib.record._

class DealWorkingLogger extends MongoLog [DealWorkingLogger]{
	/**
	 * Each instance returns the single companion object as its meta.
	 */
	def meta = DealWorkingLogger
}

object DealWorkingLogger extends DealWorkingLogger with BsonMetaRecord[DealWorkingLogger]
