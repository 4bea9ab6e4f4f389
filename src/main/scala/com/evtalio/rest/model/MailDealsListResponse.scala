/*
 * Holds one page's id, its mail deals and whether more pages follow.
 */
package com.evtalio.rest.model

case class MailDealsListResponse(pageId: String, deals: List[MailDeal], hasMore: Boolean) extends DealParserImplicits
