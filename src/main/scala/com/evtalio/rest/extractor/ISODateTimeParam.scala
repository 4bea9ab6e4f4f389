package com.evtalio.rest.extractor

import org.joda.time.DateTime
import com.evtalio.deal.lib.helpers.PUDateImplicits
import org.joda.time.format.DateTimeFormat

object ISODateTimeParam extends PUDateImplicits {

  def unapply(in: String): Option[DateTime] =
      try {
        // 'Z' is matched as literal text and read as UTC, whatever the default zone.
        Some(DateTime.parse(in, DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZoneUTC()))
      } catch {
        case _ => None
      }
}
