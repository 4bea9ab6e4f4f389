/*
 * Pairs the buying options' availabilities with the vacancy groups' availabilities in one result.
 */
package com.evtalio.rest.model

case class BookingAvailabilityAndVacancies(availabilities: List[BookingAvailability], vacancies: List[VacancyGroupAvailability])
