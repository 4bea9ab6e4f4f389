/*
 * Immutable record of two optional identifiers, a String and a Long; either may be None.
 */
package com.evtalio.rest

case class SortedDeal(deal_id: Option[String], unified_discount_id: Option[Long])
