/*
 * Holds one page of deals of a single DealView subtype and whether more follow.
 */
package com.evtalio.rest.model

case class DealsResponse[D <: DealView](deals: List[D], hasMore: Boolean)
