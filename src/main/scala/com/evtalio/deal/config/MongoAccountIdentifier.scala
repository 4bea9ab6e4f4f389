/*
 * Identifies the account Mongo connection by a JNDI name that matches MongoAccountConfig's
 * propsId.
 */
package com.evtalio.deal.config

import net.liftweb.mongodb._

object MongoAccountIdentifier extends MongoIdentifier {
  override def jndiName = "mongo.account"
}
