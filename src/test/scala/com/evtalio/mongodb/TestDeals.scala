package com.evtalio.mongodb

import com.evtalio.deal.model._
import org.joda.time.DateTime

/** Deals the tests save, with one active buying option "bo1"; the tags come from the categories. */
object TestDeals {
  def save(categories: List[String] = Nil, published: DateTime = DateTime.now.minusDays(2),
           expires: DateTime = DateTime.now.plusDays(5), cancelAdvanceHours: Int = 24): Deal = {
    val booking = BookingData.createRecord.min_advance_cancellation(cancelAdvanceHours)
    val option = BuyingOption.createRecord.buying_option_id("bo1").active(true)
      .operating_data(OperatingData.createRecord.booking_data(booking))
    Deal.createRecord.public(true).tag_categories(categories).publishing_date(published.toDate).expiration_date(expires.toDate)
      .buying_options(List(option)).save
  }

  /** The deal as stored now: a saved deal object is changed and saved again only once reloaded. */
  def load(d: Deal): Deal = Deal.findByDealId(d.deal_id.get.toString).openOrThrowException("saved")
}
