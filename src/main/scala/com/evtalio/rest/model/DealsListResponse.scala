/*
 * A page of Deal values with its pageId and hasMore flag; firstIsFlash defaults to None.
 */
package com.evtalio.rest.model

import com.evtalio.deal.model.Deal

case class DealsListResponse(pageId: String, deals: List[Deal], hasMore: Boolean, firstIsFlash: Option[Boolean] = None) extends DealParserImplicits
