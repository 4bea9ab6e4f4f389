/*
 * Holds a deal's identifiers, optional URL slugs and category. Unlike the DealView subclasses, it
 * derives no URLs or checks itself.
 */
package com.evtalio.rest.model

class MailDeal(val deal_id: String,
               val unified_discount_id: Option[Int],
               val legacy_formatted_url: Option[String],
               val formatted_url: Option[String],
               val partner_formatted_url: Option[String],
               val deal_category: String
              ) {

}
