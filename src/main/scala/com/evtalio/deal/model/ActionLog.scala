/*
 * Records user actions such as login and logout in the "user.action_log" MongoDB collection, one
 * document per action with email, client address, action name, optional extra text and creation
 * time. The companion object serves as the record's meta, writing entries through log and reading
 * them back by email.
 */
package com.evtalio.deal
package model

import com.mongodb.QueryBuilder
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field.ObjectIdPk
import net.liftweb.record.field.StringField

import com.evtalio.util.Loggable
import lib.helpers.PUDateHelpersSingleton
import lib.record.field.PUDateField
import injection.ModelModule.metaUser

object ActionLog extends ActionLog with ActionLogMetaRecord

class ActionLog extends MongoRecord[ActionLog] with ObjectIdPk[ActionLog] {
  override def meta = ActionLog

  /**
   * Action names callers can pass to log.
   */
  val LogIn = "login"
  val LogOut = "logout"

  object createdAt extends PUDateField(this)
  object email extends StringField(this, 254)
  object ip extends StringField(this, 32)
  object action extends StringField(this, 32)
  object extra extends StringField(this, 254)
}

trait ActionLogMetaRecord extends ActionLog with MongoPublishingMetaRecord[ActionLog] with PUDateHelpersSingleton with Loggable {
  override def collectionName = "user.action_log"

  // Records the action together with the current user's address and the current time
  def log(email: String, action: String, extra: Option[String] = None): ActionLog = {
    // The save writes the document straight away, and the saved record is returned.
    createRecord.createdAt(PUDateHelpers.now).email(email).ip(metaUser.currentAddress).action(action).extra(extra).save
  }

  // Newest entries first
  def findAllByEmail(in: String): List[ActionLog] = {
    // An exact, case-sensitive equality match on the stored email string.
    val query = QueryBuilder.start("email").is(in).get
    val sort = QueryBuilder.start("createdAt").is(-1).get
    findAll(query, sort)
  }
}
