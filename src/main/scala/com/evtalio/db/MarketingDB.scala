/*
 * Points the SQL Server connection setup at the db.marketing.* properties, with one shared object
 * instance.
 */
package com.evtalio.db

	object MarketingDB extends MarketingDB
	
	trait MarketingDB	extends SQLServerDB {
		override def id = "marketing"
	}
