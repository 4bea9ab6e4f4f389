/*
 * Immutable holder pairing a list of Deal records with an Int offset and a more-results flag.
 */
package com.evtalio.rest

import com.evtalio.deal.model.Deal

case class DealsList(deals: List[Deal], lastOffset: Int, hasMore: Boolean)
