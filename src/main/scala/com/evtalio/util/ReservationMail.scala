/*
 * Builds and queues the confirmation e-mail for a booking. `send` walks from the reservation to
 * its customer, the customer's e-mail, the deal and the matching buying option, and stops without
 * sending if any step is missing. It then derives the partner's phone, the booking time and the
 * cancellation deadline, packs them into `ReservationMailContent`, and hands them to `mailSender`.
 * The companion object supplies concrete `dealMeta` and `mailSender` values for the trait's
 * abstract members.
 */
package com.evtalio.util

import net.liftweb.common.Full

import com.evtalio.deal.model.{Deal, DealMetaRecord, Reservation}
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.rest.model.DealRendererHelper
import com.evtalio.util.email.sender.SendMail
import com.evtalio.rest.extractor.EmailParam

/**
 * Template data for the mail; every field is already formatted as a string, some holding HTML.
 */
case class ReservationMailContent(
  nome_parceiro: String,
  titulo_oferta: String,
  cupons: String,
  data_hora_reserva: String,
  endereco_parceiro: String,
  telefone_parceiro: String, 
  nome_reserva: String,
  telefone_reserva: String,
  email_reserva: String,
  data_cancelamento: String,
  hora_cancelamento: String,
  cancelamento_por_atraso: String
)

/**
 * Leaves `dealMeta` and `mailSender` abstract, so an implementation chooses where deals are looked
 * up and how mail is queued.
 */
trait ReservationMail extends PUDateHelpers with DealRendererHelper {
  
  /**
   * Passed as the first argument of every `addEmailToQueue` call made here.
   */
  val BOOKING_MAILING_ID = 96597
  val dealMeta: DealMetaRecord
  val mailSender: SendMail
  
  // Queues the reservation mail only when the customer has a valid e-mail and the deal and option exist
  def send(reservation: Reservation) = {
    reservation.customer.valueBox match {
      case Full(customer) =>
        customer.email.valueBox match {
          // Only e-mails the `EmailParam` extractor accepts go on, and its extracted value becomes
          // the recipient address.
          case Full(emailCustomer @ EmailParam(emailParam)) =>
            dealMeta.findByDealId(reservation.deal_id.get) match {
              case Full(deal: Deal) => 
                // The option is matched by `buying_option_id`; if no option matches, nothing is
                // queued.
                deal.buying_options.value.find(_.buying_option_id.value == reservation.buying_option_id.value) match {
                  case Some(option) =>
                    val partnerAddress     = fullAddress(deal, stringToOption(option.buying_option_id.get))
                    // Uses the option account's phone when one exists, otherwise the phone numbers
                    // on the deal's address.
                    val partnerPhoneNumber = option.account.valueBox match {
                      case Full(account) => account.phone_number.get
                      case _ => deal.address.get.phone_numbers.get
                    }
                      
                    val reservation_date           = reservation.reservation_date.get.toUTCDateTime
                    // The deadline is the booking time minus `min_advance_cancellation` hours, so
                    // a 20:00 booking with 24 gives 20:00 the previous day.
                    val max_cancellation_date      = reservation_date.minusHours(option.operating_data.value.booking_data.get.min_advance_cancellation.get)
                    // All-day bookings show only the date; timed ones show the date, then "às",
                    // then the time, such as "às 19:30".
                    val data_hora_reserva          = reservation.all_day.value match {
                      case true  => reservation_date.toString("dd/MM/yyyy")
                      case false => "%s às %s".format(reservation_date.toString("dd/MM/yyyy"), reservation_date.toString("HH:mm"))
                    }

                    val param = ReservationMailContent(
                      nome_parceiro           = deal.address.get.alternate_name.get,
                      titulo_oferta           = deal.title.get,
                      cupons                  = reservation.coupons_code.get.mkString(", "),
                      data_hora_reserva       = data_hora_reserva,
                      endereco_parceiro       = partnerAddress,
                      telefone_parceiro       = partnerPhoneNumber,
                      nome_reserva            = customer.fullname.get,
                      telefone_reserva        = customer.phone.get,
                      email_reserva           = customer.email.get,
                      data_cancelamento       = max_cancellation_date.toString("dd/MM/yyyy"),
                      hora_cancelamento       = max_cancellation_date.toString("HH:mm"),
                      cancelamento_por_atraso = reservation.all_day.value match {
                        // The lateness notice is left out for all-day bookings, because they have
                        // no start time to be late for.
                        case true => ""
                        case false => """<p style="font-size:12px;color:#444444;"><strong>Atraso<br />
</strong>      Após 15 minutos de atraso sua reserva não será mais garantida.</p>"""
                      }
                    )
                    
                    // The subject combines the partner name with the same date-time text used in
                    // the body.
                    mailSender.addEmailToQueue(
                      BOOKING_MAILING_ID, 
                      "Sua reserva - %s - %s".format(deal.address.get.alternate_name.get, data_hora_reserva), 
                      "Central de Reservas", "naoresponda@mailer.example", 
                      customer.fullname.get, emailParam, param
                    )
                  // Each fallback case below quietly ends `send` without queuing anything.
                  case _ =>
                }
              case _ =>
            }
          case _ =>
        }
      case _ =>
    }
  }
}

/**
 * Default wiring that looks deals up through `Deal` and queues mail through a new `SendMail`.
 */
object ReservationMail extends ReservationMail {
  override val dealMeta: DealMetaRecord = Deal
  override val mailSender = new SendMail
}
