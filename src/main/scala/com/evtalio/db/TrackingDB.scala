/*
 * Points the SQL Server connection setup at the db.tracking.* properties, with one shared object
 * instance.
 */
package com.evtalio.db

object TrackingDB extends TrackingDB

trait TrackingDB extends SQLServerDB {
	override def id = "tracking"
}
