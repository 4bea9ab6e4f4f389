/*
 * Defines a MongoDB record holding three tag lists, whose companion meta object stores these
 * documents in the adwords collection and names _id as their logical id.
 */
package com.evtalio.deal.model

import net.liftweb.common._
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._

/* Modelos para o site */

class AdWords extends MongoRecord[AdWords] with ObjectIdPk[AdWords] with AuditRecord[AdWords] {
	def meta = AdWords

	//palavras-chave
	object local extends TagsField(this)
	object produtos extends TagsField(this)
	object viagens extends TagsField(this)
}

object AdWords extends AdWords with MongoPublishingMetaRecord[AdWords] with AuditMetaRecord[AdWords] {
	override def collectionName = "adwords"
	def logicalId = "_id"
	/**
	 * Returns Empty, so this record type supplies no history value.
	 */
	def history = Empty
}
