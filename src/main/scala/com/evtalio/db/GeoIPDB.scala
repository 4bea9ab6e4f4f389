/*
 * Points the SQL Server connection setup at the db.geoip.* properties, with one shared object
 * instance.
 */
package com.evtalio.db

object GeoIPDB extends GeoIPDB

trait GeoIPDB extends SQLServerDB {
	override def id = "geoip"
}
