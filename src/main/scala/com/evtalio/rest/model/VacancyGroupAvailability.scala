package com.evtalio.rest.model

import org.joda.time.DateMidnight

/**
 * The vacancy groups's availability to booking.
 */
case class VacancyGroupAvailability(vacancy_group_id: String, name: Option[String], end_date: Option[DateMidnight], capability: Int, reserved: Int, finished: Int, noshow: Int, full_dates: List[DateMidnight], buying_option_ids: List[String])
