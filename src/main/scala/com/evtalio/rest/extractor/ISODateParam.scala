/*
 * Pattern-match extractor turning a yyyy-MM-dd string into a UTC DateMidnight.
 */
package com.evtalio.rest.extractor

import org.joda.time.DateMidnight
import org.joda.time.format.DateTimeFormat
import com.evtalio.deal.lib.helpers.PUDateImplicits

object ISODateParam extends PUDateImplicits {

  def unapply(in: String): Option[DateMidnight] =
      try {
        Some(DateMidnight.parse(in, DateTimeFormat.forPattern("yyyy-MM-dd").withZoneUTC()))
      } catch {
        // Any parse exception yields None, so the match case simply does not match.
        case _ => None
      }
}
