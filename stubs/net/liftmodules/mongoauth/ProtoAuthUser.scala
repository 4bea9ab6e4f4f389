// Stand-in for the Lift module mongoauth (net.liftmodules.mongoauth), which has no build for
// Lift 2.6 / Scala 2.11: the user record and its meta (who is logged in). Only the members the
// project calls.
package net.liftmodules.mongoauth

import net.liftweb.common.{Box, Empty, Full}
import net.liftweb.http.{LiftResponse, RequestVar, SessionVar}
import net.liftweb.mongodb.record.{MongoMetaRecord, MongoRecord}
import net.liftweb.mongodb.record.field.MongoListField
import net.liftweb.record.field.{BooleanField, EmailField, StringField}
import net.liftweb.util.FieldError
import net.liftmodules.mongoauth.model.ExtSession
import org.bson.types.ObjectId

trait ProtoAuthUser[T <: ProtoAuthUser[T]] extends MongoRecord[T] {
  self: T =>

  def userIdAsString: String

  /** No other user may hold the value. */
  private def valUnique(field: StringField[T])(value: String): List[FieldError] =
    if (meta.findAll(field.name, value).exists(_.userIdAsString != userIdAsString))
      List(FieldError(field, field.displayName + " is already taken"))
    else Nil

  object username extends StringField(this, 32) {
    override def displayName = "Username"
    override def setFilter = trim _ :: super.setFilter
    override def validations =
      valUnique(this) _ :: valMinLen(3, "Username must be at least 3 characters") _ ::
        valMaxLen(32, "Username must be 32 characters or less") _ :: super.validations
  }

  object email extends EmailField(this, 254) {
    override def displayName = "Email"
    override def setFilter = trim _ :: toLower _ :: super.setFilter
    override def validations = valUnique(this) _ :: super.validations
  }

  /** Role names. */
  object roles extends MongoListField[T, String](this) {
    def names: List[String] = get
  }

  object verified extends BooleanField(this) {
    override def displayName = "Verified"
  }

  def fancyEmail: String = AuthUtil.fancyEmail(username.get, email.get)
}

trait ProtoAuthUserMeta[UserType <: ProtoAuthUser[UserType]] extends MongoMetaRecord[UserType] {
  self: UserType =>

  def findByStringId(id: String): Box[UserType]
  def handleLoginToken(): Box[LiftResponse]
  def onLogIn: List[UserType => Unit] = Nil
  def onLogOut: List[Box[UserType] => Unit] = Nil

  private object curUserId extends SessionVar[Box[String]](Empty)
  private object curUserIsAuthed extends SessionVar[Boolean](false)
  private object curUser extends RequestVar[Box[UserType]](currentUserId.flatMap(findByStringId))

  def currentUserId: Box[String] = curUserId.is
  def currentUser: Box[UserType] = curUser.is
  /** Whether the current user gave a password (or a login token) in this session. */
  def isAuthed: Boolean = curUserIsAuthed.is

  def logUserIn(who: UserType, isAuthed: Boolean = false, isRemember: Boolean = false): Unit = {
    curUserId(Full(who.userIdAsString))
    curUserIsAuthed(isAuthed)
    curUser(Full(who))
    onLogIn.foreach(_(who))
    if (isRemember && ObjectId.isValid(who.userIdAsString)) ExtSession.createExtSession(new ObjectId(who.userIdAsString))
  }

  def logUserOut(): Unit = {
    onLogOut.foreach(_(currentUser))
    curUserId.remove()
    curUserIsAuthed.remove()
    curUser.remove()
  }
}
