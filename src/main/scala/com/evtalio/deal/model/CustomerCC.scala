/*
 * Copies a customer's name, email and phone into a new Customer record through toRecord.
 */
package com.evtalio.deal.model

case class CustomerCC (fullname: String, email: String, phone: String) 
{	
	def toRecord = Customer.createRecord.fullname(fullname).email(email).phone(phone)
}
