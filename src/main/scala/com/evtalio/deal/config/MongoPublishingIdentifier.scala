/*
 * Identifies the publishing Mongo connection by its own JNDI name, separate from the account
 * connection.
 */
package com.evtalio.deal.config

import net.liftweb.mongodb._

object MongoPublishingIdentifier extends MongoIdentifier {
  override def jndiName = "mongo.publishing"
}
