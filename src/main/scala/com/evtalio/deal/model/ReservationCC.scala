/*
 * Carries a reservation's data as a case class and builds a Reservation record from it, nesting
 * the Customer record made by CustomerCC.toRecord.
 */
package com.evtalio.deal.model

import org.joda.time.DateTime
import org.bson.types.ObjectId

case class ReservationCC (id: String, status: String, reservation_date: DateTime, deadline: Option[DateTime], 
							coupons_code: List[String], creation_date: DateTime, deal_id: String, buying_option_id: String, 
							company_id:Int, company_location_id: Int, people_number: Int, customer:CustomerCC, all_day: Boolean, purchase_id: Option[Long]) 
{
	/**
	 * The ObjectId constructor throws if id is not a valid 24-character hex string, so an invalid
	 * id fails here rather than producing a record.
	 */
	def toRecord = {
		val reservation = Reservation.createRecord.reservation_date(reservation_date).coupons_code(coupons_code).creation_date(creation_date).deal_id(deal_id).buying_option_id(buying_option_id).company_location_id(company_location_id).people_number(people_number).customer(customer.toRecord)
		// the string id is stored as the record's ObjectId primary key
		reservation.id.set(new ObjectId(id))
		reservation
	}
}
