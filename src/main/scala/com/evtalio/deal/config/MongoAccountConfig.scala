/*
 * Binds the account identifier, the mongo.account properties key and the phoenix-account database
 * name into a MongoConfig.
 */
package com.evtalio.deal.config

import net.liftweb.mongodb.MongoIdentifier

object MongoAccountConfig extends MongoConfig {
  val identifier: MongoIdentifier = MongoAccountIdentifier
  val propsId = "mongo.account"
  val db = "phoenix-account"
}
