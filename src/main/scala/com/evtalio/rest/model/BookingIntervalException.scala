package com.evtalio.rest.model

/**
 * Raised when booking is attempted after the last allowed booking date.
 */
class BookingIntervalException extends BookingException("Você está tentando agendar um cupom após a data final para agendamento")
