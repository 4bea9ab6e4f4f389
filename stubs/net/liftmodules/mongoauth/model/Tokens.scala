// Stand-in for the Lift module mongoauth (net.liftmodules.mongoauth), which has no build for
// Lift 2.6 / Scala 2.11: login tokens (sent by mail) and extended sessions (remember-me cookie),
// stored through Lift mongodb-record on the default connection.
package net.liftmodules.mongoauth.model

import net.liftweb.common.{Box, Empty, Failure, Full}
import net.liftweb.http.S
import net.liftweb.http.provider.HTTPCookie
import net.liftweb.mongodb.record.{MongoMetaRecord, MongoRecord}
import net.liftweb.mongodb.record.field.{ObjectIdField, ObjectIdPk}
import net.liftmodules.mongoauth.MongoAuth
import net.liftmodules.mongoauth.field.ExpiresField
import org.bson.types.ObjectId

class LoginToken extends MongoRecord[LoginToken] with ObjectIdPk[LoginToken] {
  def meta = LoginToken

  object userId extends ObjectIdField(this)
  object expires extends ExpiresField(this, LoginToken.lifetimeMillis)

  def url: String = S.hostAndPath + MongoAuth.loginTokenUrl.vend + "?token=" + id.get.toString
}

object LoginToken extends LoginToken with MongoMetaRecord[LoginToken] {
  override def collectionName = "user.logintokens"
  val lifetimeMillis = 48L * 60 * 60 * 1000

  def findByStringId(in: String): Box[LoginToken] = if (ObjectId.isValid(in)) find(new ObjectId(in)) else Empty

  def createForUserId(uid: ObjectId): LoginToken = createRecord.userId(uid).save
}

class ExtSession extends MongoRecord[ExtSession] with ObjectIdPk[ExtSession] {
  def meta = ExtSession

  object userId extends ObjectIdField(this)
  object expires extends ExpiresField(this, ExtSession.lifetimeMillis)
}

object ExtSession extends ExtSession with MongoMetaRecord[ExtSession] {
  override def collectionName = "user.extsessions"
  val lifetimeMillis = 180L * 24 * 60 * 60 * 1000
  val cookieName = "EXTSESSID"

  private def cookieValue: Box[String] = S.findCookie(cookieName).flatMap(_.value)

  /** A new session for the user, and the cookie that names it. */
  def createExtSession(uid: ObjectId): Unit = {
    deleteExtCookie()
    val es = createRecord.userId(uid).save
    S.addCookie(HTTPCookie(cookieName, es.id.get.toString).setMaxAge((lifetimeMillis / 1000).toInt).setPath("/"))
  }

  /** Removes the cookie and the session it names. */
  def deleteExtCookie(): Unit = cookieValue.foreach { v =>
    if (ObjectId.isValid(v)) find(new ObjectId(v)).foreach(_.delete_!)
    S.deleteCookie(cookieName)
  }

  /** The session the request's cookie names, if it has not expired. */
  def handleExtSession: Box[ExtSession] = cookieValue.filter(ObjectId.isValid).flatMap(v => find(new ObjectId(v))) match {
    case Full(es) if es.expires.isExpired =>
      deleteExtCookie()
      Failure("Extended session has expired")
    case other => other
  }
}
