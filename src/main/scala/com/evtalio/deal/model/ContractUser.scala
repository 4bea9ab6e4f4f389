/*
 * Embedded BSON record holding a contract user's optional name and email, each capped at 256
 * characters, with Portuguese display labels.
 */
package com.evtalio.deal.model

import net.liftweb.record.field._
import net.liftweb.mongodb.record._

class ContractUser private() extends BsonRecord[ContractUser] {

  def meta = ContractUser

  object name extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Nome"
  }

  object email extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Email"
  }

}

/**
 * Companion meta object; with the constructor private, new instances are made through it.
 */
object ContractUser extends ContractUser with BsonMetaRecord[ContractUser]
