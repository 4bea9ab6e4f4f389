/*
 * Builds a pooled prequel DatabaseConfig from Lift properties keyed by each database's id,
 * creating it on first request and caching it.
 */
package com.evtalio.db

import net.liftweb.util.Props
import net.noerd.prequel.{DatabaseConfig,PoolConfig}

	trait SQLServerDB {
		private val configuredPool = new PoolConfig(10,10,0) // (maxActive,maxIdle,maxWait)
		private var conn: DatabaseConfig = _
		def id: String
		/**
		 * The config is built only on the first call; later calls return that same cached
		 * instance.
		 */
		def openConn = {
			if (conn == null) {
				conn = databaseConfig(id)
				conn
			} else conn
		}
		
		private def databaseConfig(identifier: String): DatabaseConfig = {
			val prefix = "db.%s" format(identifier)

			// For example, id "geoip" reads db.geoip.driver; a missing key yields an empty string.
			val driver = Props.get("%s.driver" format(prefix)) getOrElse ""
			val url = Props.get("%s.url" format(prefix)) getOrElse ""
			val user = Props.get("%s.user" format(prefix)) getOrElse ""
			val password = Props.get("%s.password" format(prefix)) getOrElse ""

			DatabaseConfig(driver=driver, connectURL=url, username=user, password=password, poolConfig=configuredPool)
		}
	}
