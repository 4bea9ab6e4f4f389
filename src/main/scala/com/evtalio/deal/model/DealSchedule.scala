/*
 * Holds a deal's optional publishing and expiration days alongside its dated schedule entries.
 */
package com.evtalio.deal.model

import org.joda.time.DateMidnight

case class DealSchedule(dealId: String, publishingDate: Option[DateMidnight], expirationDate: Option[DateMidnight], schedules: List[Schedule])
