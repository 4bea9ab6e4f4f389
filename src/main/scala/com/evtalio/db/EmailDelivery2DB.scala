/*
 * Points the SQL Server connection setup at the db.emaildelivery2.* properties, with one shared
 * object instance.
 */
package com.evtalio.db

object EmailDelivery2DB extends EmailDelivery2DB

	trait EmailDelivery2DB	extends SQLServerDB {
		override def id = "emaildelivery2"
	}
