/*
 * Points the SQL Server connection setup at the db.sqlserver.* properties, with one shared object
 * instance.
 */
package com.evtalio.db

object EvtaLioDB extends EvtaLioDB

	trait EvtaLioDB	extends SQLServerDB {
		override def id = "sqlserver"
	}
