/*
 * Embedded BSON record with six TagsField fields, plus a conversion that copies their current
 * values into a BannerConfigCC.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._

object BannerConfig extends BannerConfig with BsonMetaRecord[BannerConfig]
/**
 * The private constructor leaves the BannerConfig meta object as the way to create instances.
 */
class BannerConfig private () extends BsonRecord[BannerConfig] {
	override def meta = BannerConfig

	object pages 	 	   extends TagsField(this)
	object categories 	   extends TagsField(this) 
	object subcategories   extends TagsField(this)
	object interests 	   extends TagsField(this)
	object regions 		   extends TagsField(this) 
	object marketing 	   extends TagsField(this)

	/**
	 * Arguments are passed by position, so any change to the field order must match
	 * BannerConfigCC's parameter order.
	 */
	def toCaseClass: BannerConfigCC = BannerConfigCC(
		pages.value,
		categories.value,
		subcategories.value,
		interests.value,
		regions.value,
		marketing.value
	)
}
