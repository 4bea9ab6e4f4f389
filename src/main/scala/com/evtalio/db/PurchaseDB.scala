/*
 * Points the SQL Server connection setup at the db.pu_purchase.* properties, with one shared
 * object instance.
 */
package com.evtalio.db

object PurchaseDB extends PurchaseDB

trait PurchaseDB extends SQLServerDB {
	override def id = "pu_purchase"
}
