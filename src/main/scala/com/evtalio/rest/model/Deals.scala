package com.evtalio.rest.model

import com.evtalio.deal.model.Deal
import org.bson.types.ObjectId

/**
 * Deals as the REST extractors, the renderer and the tracking look them up.
 */
trait Deals {
  /** Opens highlights and fine print written in the new format, which are rendered as they are. */
  val NEW_FORMAT_TAG = "<!--new-format-->"

  // An id that is no ObjectId names no deal.
  def findDealById(dealId: String): Option[Deal] =
    if (ObjectId.isValid(dealId)) Deal.findByDealId(dealId) else None

  def findDealByUrl(url: String): Option[Deal] = Deal.findByDealUrl(url)
}

object Deals extends Deals
