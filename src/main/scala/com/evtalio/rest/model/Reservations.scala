/*
 * Looks up reservation records with Rogue queries, changes their status, cancels them and caches
 * pre-reservations through the Redis-cacheable mixin. Each filtered listing goes through one
 * private builder that adds a clause only for the filters it is given. A status change fetches the
 * record, asks ReservationStatusChange whether the move is allowed, and only then rewrites the
 * status field with findAndModify, returning the updated document. The status-change trait reads
 * the deal's cancellation lead time through metaDeal and the current time through dateHelper, both
 * supplied here.
 */
package com.evtalio.rest.model

import com.foursquare.rogue.LiftRogue._
import com.evtalio.deal.config.RedisCacheable
import com.evtalio.deal.lib.helpers._
import com.evtalio.deal.model._
import ReservationStatus._
import org.bson.types.ObjectId
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object Reservations extends Reservations

trait Reservations extends ReservationStatusChange with RedisCacheable {
  override val metaDeal: DealMetaRecord = Deal
  override val dateHelper: PUDateHelpers = PUDateHelpers

  def findById(reservationId: ObjectId): Option[Reservation] = {
    Reservation where (_.id eqs reservationId) get()
  }

  def findLatestByCouponCode(couponCode: String): Option[Reservation] = {
    // contains matches any reservation whose coupons_code list holds the code; when several match,
    // the one with the latest reservation_date wins.
    Reservation where (_.coupons_code contains couponCode) orderDesc(_.reservation_date) get()
  }

  def listByCouponCode(couponsCode: List[String]): List[Reservation] = {
    Reservation where (_.coupons_code in couponsCode) fetch()
  }

  def listByCouponCode(couponCode: List[String], status: Option[ReservationStatus], from: Option[DateTime] = None, to: Option[DateTime] = None): List[Reservation] = {
    listReservations(Some(couponCode), None, None, None, None, status, from, to)
  }

  // Every filter given as None is left out of the query
  private def listReservations(couponCodes: Option[List[String]], company_id: Option[Int], company_location_id: Option[Int], deal_id: Option[String], buying_option_id: Option[String], status: Option[ReservationStatus], from: Option[DateTime] = None, to: Option[DateTime] = None): List[Reservation] = {
    // Status is compared by its enumeration name because it is stored as a string, and from and to
    // are inclusive bounds on reservation_date.
    Reservation.whereOpt(couponCodes)(_.coupons_code in _)
      .andOpt(company_id)(_.company_id eqs _)
      .andOpt(company_location_id)(_.company_location_id eqs _)
      .andOpt(deal_id)(_.deal_id eqs _)
      .andOpt(buying_option_id)(_.buying_option_id eqs _)
      .andOpt(status)(_.status eqs _.toString)
      .andOpt(from)(_.reservation_date onOrAfter _)
      .andOpt(to)(_.reservation_date onOrBefore _)
      .fetch()
  }

  def listByCompanyIdAndStatus(companyId: Int, status: Option[ReservationStatus], from: Option[DateTime] = None, to: Option[DateTime] = None): List[Reservation] = {
    listReservations(None, Some(companyId), None, None, None, status, from, to)
  }

  def listByCompanyLocationIdAndStatus(companyLocationId: Int, status: Option[ReservationStatus], from: Option[DateTime] = None, to: Option[DateTime] = None): List[Reservation] = {
    listReservations(None, None, Some(companyLocationId), None, None, status, from, to)
  }

  def listByDealId(dealId: String, status: Option[ReservationStatus], from: Option[DateTime] = None, to: Option[DateTime] = None): List[Reservation] = {
    listReservations(None, None, None, Some(dealId), None, status, from, to)
  }

  def listByBuyingOptionId(buyingOptionId: String, status: Option[ReservationStatus], from: Option[DateTime] = None, to: Option[DateTime] = None): List[Reservation] = {
    listReservations(None, None, None, None, Some(buyingOptionId), status, from, to)
  }

  def setStatusById(reservationId: ObjectId, newStatus: ReservationStatus, timezone: Option[String], force: Boolean = false): Option[Reservation] = {
    for {
      // The filter on canChangeStatus turns a refused move into None, just like a missing record;
      // the update re-selects by id and returns the document as it is after the change.
      r <- Reservation where (_.id eqs reservationId) get()
      if canChangeStatus(r, newStatus, timezone, force)
      u <- Reservation.where(_.id eqs r.id.value).findAndModify(_.status setTo newStatus.toString).updateOne(returnNew = true)
    } yield u
  }

  def setStatusByCouponCode(couponCode: String, newStatus: ReservationStatus, timezone: Option[String], force: Boolean = false): Option[Reservation] = {
    for {
      // Unlike findLatestByCouponCode there is no ordering here, so with several matches any one
      // of them may be the one changed.
      r <- Reservation where (_.coupons_code contains couponCode) get()
      if canChangeStatus(r, newStatus, timezone, force)
      u <- Reservation.where(_.id eqs r.id.value).findAndModify(_.status setTo newStatus.toString).updateOne(returnNew = true)
    } yield u
  }

  /*
   * If we are dealing with a prereservation, all we need to do is delete it
   * */
  def cancel(id: Option[String], coupon: Option[String], timezone: Option[String] = None) {
    // An id with the prereserva_ prefix names a pre-reservation: the rest is parsed as an ObjectId
    // and the record is deleted outright, with no workflow check. Otherwise the Option from the
    // setter is discarded, so the caller is not told when a change is refused. One of id or coupon
    // must be defined, because coupon.get throws on None.
    if(id.isDefined && id.get.startsWith("prereserva_")) {
      val reservationId = new ObjectId(id.get.stripPrefix("prereserva_"))
      Reservation where (_.id eqs reservationId) findAndDeleteOne()
    } else {
      if(id.isDefined)
        setStatusById(new ObjectId(id.get), CANCELADO, timezone)
      else
        setStatusByCouponCode(coupon.get, CANCELADO, timezone)
    }
  }

  def findPreReservation(id: String): Option[Reservation] = {
    val reservation_id = new ObjectId(id)
    // Only records still in PRE_RESERVADO match, and a found record passes through
    // cachePreReservation before it is returned.
    val query = Reservation where (_.id eqs reservation_id) and (_.status eqs PRE_RESERVADO.toString)
    query.get() map (r => cachePreReservation(r))
  }

  def cachePreReservation(reservation: Reservation): Reservation = {
    // The key is made from prereserva and the record id, and the case-class form is passed as the
    // last argument; the cache call's result is ignored and the original record is returned.
    get[ReservationCC](mkKey("prereserva", reservation.id.value.toString), None)(Some(reservation.toCaseClass))
    reservation
  }
}

trait ReservationStatusChange extends PUDateImplicits {

  val dateHelper: PUDateHelpers
  val metaDeal: DealMetaRecord

  /**
   * Allowed transitions per current status; CANCELADO, NOSHOW and FINALIZADO have empty lists, so
   * they are final.
   */
  private val workflow = Map(
    PRE_RESERVADO -> List(RESERVADO, CANCELADO),
    RESERVADO -> List(CANCELADO, NOSHOW, FINALIZADO),
    CANCELADO -> List(),
    NOSHOW -> List(),
    FINALIZADO -> List()
  )

  def canChangeStatus(reservation: Reservation, newStatus: ReservationStatus, timezone: Option[String], force: Boolean = false): Boolean = {
    // Enumeration.withName throws when the stored string names no status.
    val oldStatus = ReservationStatus.withName(reservation.status.value)

    // Only RESERVADO to CANCELADO or NOSHOW gets a time check; PRE_RESERVADO to CANCELADO is
    // allowed at once.
    if(!workflow(oldStatus).contains(newStatus)) {
      return false
    } else if(oldStatus == RESERVADO) {
      if(newStatus == CANCELADO)
        return canCancel(reservation, timezone, force)
      else if(newStatus == NOSHOW)
        return canNoShow(reservation, timezone, force)
    }
    true
  }

  private def canCancel(reservation: Reservation, timezone: Option[String],force: Boolean = false): Boolean = {
    // A missing deal or buying option returns false before force is looked at, so even a forced
    // cancel is refused.
    val (minAdvanceCancel) = metaDeal.findByDealId(reservation.deal_id.value).toOption match {
      case Some(deal) => {
        deal.buying_options.value.find(_.buying_option_id.value == reservation.buying_option_id.value) match {
          case Some(option) => option.operating_data.value.booking_data.value.min_advance_cancellation.value
          case _ => return false //Corrupted Deal | No buying option found. Cannot cancel
        }
      }
      case _ => return false //No deal found. Cannot cancel
    }
    // Now is shifted by the zone's offset, with America/Sao_Paulo as the default. If the shifted
    // time is 10:00 and minAdvanceCancel is 24, cancelling succeeds only for reservations after
    // 10:00 on the next day.
    force || dateHelper.now.plusMillis(DateTimeZone.forID(timezone.getOrElse("America/Sao_Paulo")).getOffset(dateHelper.now)).plusHours(minAdvanceCancel).isBefore(reservation.reservation_date.value.toUTCDateTime)
  }

  private def canNoShow(reservation: Reservation,timezone: Option[String], force: Boolean = false) = {
    val nowTime = dateHelper.now.plusMillis(DateTimeZone.forID(timezone.getOrElse("America/Sao_Paulo")).getOffset(dateHelper.now))
    // All-day reservations are compared at midnight, so NOSHOW is refused on the reserved day
    // itself and allowed from the next day. Timed ones are compared to the minute.
    val testingDateTime = if(reservation.all_day.value) {
      nowTime.toUTCDateMidnight
    } else {
      nowTime.toUTCDateTime.withSecond(0).withMillisOfSecond(0)
    }
    val reservationDateTime = if(reservation.all_day.value)
      reservation.reservation_date.value.toUTCDateMidnight
    else reservation.reservation_date.value.toUTCDateTime
    force || testingDateTime.isAfter(reservationDateTime)
  }
}
