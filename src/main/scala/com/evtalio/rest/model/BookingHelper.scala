/*
 * Runs Rogue queries and updates over Reservation, VacancyGroup and Deal records, with statuses
 * stored as ReservationStatus strings. An active reservation is one that is RESERVADO, or
 * PRE_RESERVADO with a deadline at or after the given time. The vacancy-group variants first call
 * buyingOptionIds to turn group ids into buying option ids, then filter reservations by those ids.
 * The trait can be mixed in, and the companion object exposes the same methods directly.
 */
package com.evtalio.rest.model

import org.bson.types.ObjectId
import org.joda.time.DateTime
import com.foursquare.rogue.LiftRogue._
import com.evtalio.deal.model._

trait BookingHelper {

  /**
   * Each id goes through new ObjectId, so a string that is not a valid ObjectId throws before any
   * query runs.
   */
  def vacancyGroups(ids: List[String]): List[VacancyGroup] =
    VacancyGroup.where(_.id in ids.map(new ObjectId(_))).fetch()

  /**
   * The buying option filter is combined by AND with the status OR, so expired pre-reservations of
   * this option are left out.
   */
  def reservations(buying_option_id: String, now: DateTime): List[Reservation] =
    Reservation.where(_.buying_option_id eqs buying_option_id).
      or(
        _.where(_.status eqs ReservationStatus.RESERVADO.toString),
        _.where(_.status eqs ReservationStatus.PRE_RESERVADO.toString).
          and(_.deadline gte now)).
      fetch()

  /**
   * The query matches whole deals, so every option of each deal is flattened and then filtered
   * down to options whose own vacancy_groups list holds the id. An option in two of the given
   * groups appears twice, for example groups [a, b] with option X in both gives [X, X].
   */
  def buyingOptionIds(vacancy_groups_ids: List[String]): List[String] = {
    vacancy_groups_ids.map { v =>
      Deal.where(_.buying_options.subfield(_.vacancy_groups) eqs v).fetch().map(_.buying_options.value).flatten.filter(_.vacancy_groups.value contains (v)).map(_.buying_option_id.value)
    }.flatten
  }

  /**
   * Uses the same active-status rule as reservations, but across every buying option that shares
   * any of the groups.
   */
  def reservationsByVacancyGroups(vacancy_group_ids: List[String], now: DateTime): List[Reservation] =
    Reservation.where(_.buying_option_id in buyingOptionIds(vacancy_group_ids)).
      or(
        _.where(_.status in List(ReservationStatus.RESERVADO.toString)),
        _.where(_.status eqs ReservationStatus.PRE_RESERVADO.toString).
          and(_.deadline gte now)).
      fetch()

  /**
   * Counts both FINALIZADO and NOSHOW as finished.
   */
  def finishedReservations(buying_option_id: String): List[Reservation] = {
    Reservation where (_.buying_option_id eqs buying_option_id) and (_.status in List(ReservationStatus.FINALIZADO.toString, ReservationStatus.NOSHOW.toString)) fetch ()
  }

  def finishedReservationsByVacancyGroups(vacancy_group_ids: List[String]): List[Reservation] =
    Reservation.where(_.buying_option_id in buyingOptionIds(vacancy_group_ids)).and(_.status in List(ReservationStatus.FINALIZADO.toString, ReservationStatus.NOSHOW.toString)).fetch()

  /**
   * A missing id becomes a freshly generated ObjectId and a missing coupon becomes "N/A", so in
   * practice only the supplied key can match. Only RESERVADO reservations are returned, and get
   * yields a single Option.
   */
  def findReservation(id: Option[String], coupon: Option[String]): Option[Reservation] = {
    Reservation.or(
      _.where(_.id eqs id.map(new ObjectId(_)).getOrElse(new ObjectId())),
      _.where(_.coupons_code contains coupon.getOrElse("N/A"))
    ).and(_.status eqs ReservationStatus.RESERVADO.toString).get()
  }

  /**
   * Checks only FINALIZADO; a reservation marked NOSHOW gives false.
   */
  def isFinished(coupon: String): Boolean = {
    Reservation.where(_.coupons_code contains coupon).and(_.status eqs ReservationStatus.FINALIZADO.toString).get().nonEmpty
  }

  def findReservationByIdAndStatus(id: String, status: String): Option[Reservation] =
    Reservation.where(_.id eqs new ObjectId(id)).and(_.status eqs status).get

  def findReservationByCouponAndStatus(coupon: String, status: String): Option[Reservation] =
    Reservation.where(_.coupons_code contains coupon).and(_.status eqs status).get

  /**
   * The update is keyed only on id and does not check the current status.
   */
  def cancelReservation(id: String) =
    Reservation.where(_.id eqs new ObjectId(id)).modify(_.status setTo ReservationStatus.CANCELADO.toString).updateOne

  def setNoShowReservation(id: String) =
    Reservation.where(_.id eqs new ObjectId(id)).modify(_.status setTo ReservationStatus.NOSHOW.toString).updateOne

  /**
   * When no status is given, reservations of any status holding the coupons are returned.
   */
  def listReservations(coupon_codes: List[String], reservation_status: Option[String]) =
    reservation_status match {
      case None => Reservation.where(_.coupons_code in coupon_codes).fetch()
      case Some(status) => Reservation.where(_.status eqs status).and(_.coupons_code in coupon_codes).fetch()
    }

  /**
   * all requires the reservation's coupons to include every given coupon. It also needs the same
   * date, the same status, a creation date at or after creationDate, and the same customer email,
   * name and phone.
   */
  def findReservationDuplicated(coupons: List[String], bookingDate: DateTime, creationDate: DateTime, customer: Customer, status: ReservationStatus.ReservationStatus): Option[Reservation] =
    Reservation.where(_.coupons_code all coupons).
      and(_.reservation_date eqs bookingDate).
      and(_.status eqs status.toString).
      and(_.creation_date gte creationDate).
      and(_.customer.subfield(_.email) eqs customer.email.value).
      and(_.customer.subfield(_.fullname) eqs customer.fullname.value).
      and(_.customer.subfield(_.phone) eqs customer.phone.value).get

  def findReservationByPurchaseIdAndStatus(purchaseId: Long, status: String): Option[Reservation] = {
    Reservation.where(_.purchase_id eqs purchaseId).and(_.status eqs status).get()
  }

}

object BookingHelper extends BookingHelper
