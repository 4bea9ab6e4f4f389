/*
 * Booking error raised when a buying option has no vacancy groups.
 */
package com.evtalio.rest.model

class VacancyGroupsNotFoundException(buying_option_id: String) extends BookingException("Nenhum grupo de vagas foi encontrado para a opção [buying_option_id : %s]".format(buying_option_id))
