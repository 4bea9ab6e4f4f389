/*
 * Finds a page's filter and loads the public deals scheduled for that page on a given day as
 * MailDealFiltered rows; the companion object is a ready instance.
 */
package com.evtalio.rest.model

import org.bson.types.ObjectId

import com.mongodb.casbah.commons.MongoDBObject
import com.mongodb.casbah.commons.conversions.scala._

import net.liftweb.util.Helpers._

import com.foursquare.rogue.LiftRogue._

import com.evtalio.deal.model._
import com.evtalio.deal.lib.helpers.PUTypeHelpers

trait PageFilterDAO extends PUTypeHelpers {
	// Runs each time an instance is built, so Casbah can convert Joda time values in these
	// queries.
	RegisterJodaTimeConversionHelpers.register()

	def findPageFilter(page: String): Option[PageFilter] = {
		// A found page gives a filter with both lists empty, and an unknown page id gives None.
		Page.where(_.pageId eqs page).get().map(pc => PageFilter(page, Nil, Nil))
	}

	def dealsByPageFilter(pageFilter: PageFilter, date: DateMidnight): List[MailDealFiltered] = {
		val schedulingList = Scheduling.findByPageAndDate(pageFilter.pageId, date)

		// With no scheduling for the page and date the id list is empty, so the $in below matches
		// no deal.
		val deals = schedulingList.map(_.deals.value).openOr(Nil)
		
		val query = {
			val builder = MongoDBObject.newBuilder
			// Each scheduled id must be a valid ObjectId hex string, or the constructor throws.
			builder += "deal_id" -> MongoDBObject("$in" -> deals.map(id => new ObjectId(id)))
			builder += "public" -> true
			builder.result
		}

		// Only the fields needed for the mail are loaded
		val keys = {
			val builder = MongoDBObject.newBuilder
			builder += "deal_id" -> 1
			builder += "legacy_data" -> 1
			builder += "account.formatted_url" -> 1
			builder.result
		}

		Deal.findAll(query, keys).map {
			r => MailDealFiltered(r.deal_id.value.toString,
			r.legacy_data.get.unified_discount_id.value,
			r.legacy_data.get.url_formatted_name.value,
			r.formatted_url.value,
			r.account.get.formatted_url.value, r.category.value)
		}
	}
}

object PageFilterDAO extends PageFilterDAO
