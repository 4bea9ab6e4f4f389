/*
 * Defines the MongoDB user record on top of mongoauth's ProtoAuthUser, adding OAuth provider
 * fields, length-validated profile fields and helpers for roles and screen field groups. The
 * companion User saves to one collection and names UserHistory as its history store.
 * UserMetaRecord supplies lookups by uid, email, slug, username and id, plus login and logout
 * hooks. For emailed links, sendLoginToken creates a LoginToken and mails its URL;
 * handleLoginToken later reads the "token" parameter and either logs the user in or sends them to
 * registration with the user kept in regUser. testForExtSession restores a login from an
 * extended-session cookie when no user id is set.
 */
package com.evtalio.deal.model

import net.liftweb.common._
import net.liftweb.http._
import net.liftweb.record.field._
import net.liftweb.record.field.StringField
import net.liftweb.mongodb.record.field.ObjectIdPk
import net.liftweb.util.{ FieldContainer, Mailer }
import net.liftweb.util.Helpers.tryo
import net.liftmodules.mongoauth._
import net.liftmodules.mongoauth.model._

import com.evtalio.deal.injection.MongoAuthDataModule
import com.evtalio.deal.injection.ModelModule.metaActionLog
import com.evtalio.deal.lib.helpers.PUTypeHelpers
import com.evtalio.util.Loggable

import org.bson.types.ObjectId
import scala.util.matching.Regex

/**
 * User Type
 *
 */
object UserTypes extends Enumeration {
  type UserTypes = Value
  val Local, Google = Value
}

/**
 * Mongo Record
 *
 * The class in which we define the fields for a user.
 * User is both a mongo record and a model of the user (via ProtoAuthUser).
 */
class User extends ProtoAuthUser[User] with ObjectIdPk[User] with AuditRecord[User]
    with PUTypeHelpers {
  override def meta = User

  /**
   * String representation of the ObjectId primary key
   */
  override def userIdAsString: String = id.toString

  // external (OAuth) provider data
  object uid extends StringField(this, 64)
  object provider extends StringField(this, 64)
  object oauthToken extends StringField(this, 255)
  object secret extends StringField(this, 255)
  /**
   * Marked optional, so the stored value may be absent; getType then reports the Google default
   * rather than failing.
   */
  object user_type extends EnumNameField(this, UserTypes) {
    override def optional_? = true
    override def defaultValue = UserTypes.Google
    override def displayName = "Categoria Local"
  }

  /**
   * Locale field
   */
  object locale extends LocaleField(this) {
    override def displayName = "Locale"
    override def defaultValue = "en_US"
  }

  /**
   * TimeZone field
   */
  object timezone extends TimeZoneField(this) {
    override def displayName = "Time Zone"
    override def defaultValue = "America/Chicago"
  }

  /**
   * User's full name
   */
  object name extends StringField(this, 64) {
    override def displayName = "Name"

    override def validations =
      valMaxLen(64, "Name must be 64 characters or less") _ ::
        super.validations
  }

  /**
   * User-supplied location
   */
  object location extends StringField(this, 64) {
    override def displayName = "Location"

    override def validations =
      valMaxLen(64, "Location must be 64 characters or less") _ ::
        super.validations
  }

  /**
   * User-supplied "bio"
   */
  object bio extends TextareaField(this, 160) {
    override def displayName = "Bio"

    override def validations =
      valMaxLen(160, "Bio must be 160 characters or less") _ ::
        super.validations
  }

  /**
   * The slug is built from the email, and findBySlug reverses it with a pattern match instead of
   * storing the slug.
   */
  def slug = enrichString(email.get).toSlug()

  def isGuest = roles.names.isEmpty

  /**
   * A blank or whitespace-only name becomes Empty, which leaves the user with no roles (a guest
   * per isGuest).
   */
  def setSingleRoleByName(roleName: String): User = setSingleRoleByName(Full(roleName).filter(!_.trim.isEmpty))

  def setSingleRoleByName(roleName: Box[String]): User = {
    val roleNameList = roleName match {
      case Full(r) => List(r)
      case _ => Nil
    }
    // Replaces the whole role list rather than appending to it, and saves at once.
    this.roles(roleNameList).save
  }

  def accountScreenFields = new FieldContainer {
    def allFields = List(username, name, email, locale, timezone)
  }

  def profileScreenFields = new FieldContainer {
    def allFields = List(username, name, location, bio)
  }

  def registerScreenFields = new FieldContainer {
    def allFields = List(username, name, email)
  }

  /**
   * The creation time comes from the timestamp embedded in the ObjectId primary key, so it needs
   * no separate field.
   */
  def whenCreated: DateTime = new DateTime(id.is.getTime)

  /**
   * "admin" wins wherever it sits: List("editor","admin") gives "admin", while
   * List("editor","viewer") gives the first entry, "editor".
   */
  def role: Box[String] = roles.get match {
    case r if (r.isEmpty) => Empty
    case r if (roles.names.contains("admin")) => Full("admin")
    case r => Full(r.apply(0))
  }

  def getType = user_type.valueBox match {
    case Full(v) => v.toString
    case _ => user_type.defaultValue.toString
  }
}

import com.foursquare.rogue.LiftRogue._

/**
 * The singleton that has methods for accessing the database
 */
object User extends User with UserMetaRecord {
  /**
   * Current records live here; because history names UserHistory, audit copies go to "user.users".
   */
  override def collectionName = "user.users_latest"

  override def history = Full(UserHistory)
}

/**
 * An history of all changes to users
 */
object UserHistory extends User with UserMetaRecord {
  override def collectionName = "user.users"
  /**
   * Empty history keeps the history record from keeping a history of itself.
   */
  override def history = Empty
}

trait UserMetaRecord extends User with ProtoAuthUserMeta[User] with Loggable with AuditMetaRecord[User] {
  override def logicalId = "email"

  /**
   * Falls back to "localhost" when there is no container request, such as outside an HTTP call.
   */
  def currentAddress: String = S.containerRequest map (_.remoteAddress) openOr "localhost"

  def findByUID(in: String): Box[User] =
    // Box over the fetched list keeps the first match, or Empty when none match.
    Box(User where (_.uid eqs in) fetch)

  def findByEmail(in: String): Box[User] =
    Box(User where (_.email eqs in) fetch)

  def findBySlug(in: String): Box[User] = {
    // Each hyphen-separated piece is quoted literally and joined with ".*", so "john-doe" matches
    // any email with "john" followed later by "doe"; the -1 limit keeps empty trailing pieces.
    val pattern = new Regex(in.split("-", -1).map(java.util.regex.Pattern.quote).mkString(".*"))
    Box(User where (_.email matches pattern) fetch)
  }

  def findByUsername(in: String): Box[User] =
    Box(User where (_.username eqs in) fetch)

  /**
   * Checking validity first returns Empty for malformed ids instead of letting the ObjectId
   * constructor throw.
   */
  override def findByStringId(id: String): Box[User] = if (ObjectId.isValid(id)) find(new ObjectId(id)) else Empty

  override def onLogIn: List[User => Unit] = List(user => doOnLogIn(user))

  override def onLogOut: List[Box[User] => Unit] = List(userBox => doOnLogOut(userBox))

  private def doOnLogIn(user: User) = {
    metaActionLog.log(user.email.get, metaActionLog.LogIn)
    // Pending credentials are cleared once login succeeds, so regUser defaults no longer see the
    // old email.
    User.loginCredentials.remove()
  }

  private def doOnLogOut(user: Box[User]) = user match {
    case Full(u) => {
      metaActionLog.log(u.email.get, metaActionLog.LogOut)
      // Removing the cookie stops testForExtSession from logging the user back in on the next
      // request.
      ExtSession.deleteExtCookie()
    }
    case _ => logger.warn("User.onLogOut.doOnLogOut called with empty user.")
  }

  override def handleLoginToken(): Box[LiftResponse] = {
    val resp = for {
      tokenId <- S.param("token")
      token <- LoginToken.findByStringId(tokenId)
    } yield {
      // An expired token is deleted before redirecting, so it cannot be tried again.
      if (token.expires.isExpired) {
        token.delete_!
        RedirectWithState(
          MongoAuthDataModule.indexUrl,
          RedirectState(() => S.error("Login token has expired")))
      } else {
        find(token.userId.is) map { user =>
          // A user who fails validation still has an incomplete profile; the token is spent, the
          // user goes into regUser and is sent to the register page.
          if (user.validate.length == 0) {
            user.verified(true).save
            logUserIn(user)
            token.delete_!
            RedirectResponse(MongoAuthDataModule.loginTokenAfterUrl)
          } else {
            token.delete_!
            regUser(user)
            RedirectWithState(
              MongoAuthDataModule.registerUrl,
              RedirectState(() => S.notice("Please complete the registration form")))
          }
        } openOr {
          RedirectWithState(
            MongoAuthDataModule.indexUrl,
            RedirectState(() => S.error("User not found")))
        }
      }
    }

    // A missing "token" parameter or an unknown token id ends here, so the method returns Full in
    // every case.
    Full(resp openOr RedirectWithState(
      MongoAuthDataModule.indexUrl,
      RedirectState(() => S.warning("Login token not provided"))))
  }

  def sendLoginToken(user: User): Unit = {
    import Mailer._

    // The token is saved before mailing; if sending fails, the token stays until it expires.
    val token = LoginToken.createForUserId(user.id.is)

    val msgTxt =
      """
        |Someone requested a link to change your password on the %s website.
        |
        |If you did not request this, you can safely ignore it. It will expire 48 hours from the time this message was sent.
        |
        |Follow the link below or copy and paste it into your internet browser.
        |
        |%s
        |
        |Thanks,
        |%s
      """.format(MongoAuthDataModule.siteName, token.url, MongoAuthDataModule.sysUsername).stripMargin

    logger.debug("FROM:" + MongoAuth.systemFancyEmail)
    logger.debug("Email:" + user.fancyEmail)
    // the message body carries the login token, so it is not logged
    logger.debug("Message sent")
    logger.debug("**********************")

    Mailer.sendMail(
      From(MongoAuth.systemFancyEmail),
      Subject("%s Password Help".format(MongoAuthDataModule.siteName)),
      To(user.fancyEmail),
      PlainMailBodyType(msgTxt))
  }

  def createExtSession(uid: ObjectId): Unit =
    ExtSession.createExtSession(uid)

  def testForExtSession: Box[Req] => Unit = {
    ignoredReq =>
      {
        // Check for extsession but only if there's no session var set.
        if (currentUserId.isEmpty) {
          (tryo(ExtSession) match {
            case Full(es) => es.handleExtSession
            case other => other
          }) match {
            case Full(es) => {
              find(es.userId.is) match {
                case Full(u) => logUserIn(u, false)
                case _ => logger.warn("testForExtSession: user not found")
              }
            }
            case Failure(msg, _, _) => logger.warn("Error logging user in with ExtSession: %s".format(msg))
            case Empty => logger.warn("Error logging user in with ExtSession: (empty)")
          }
        }
      }
  }

  // used during login process
  object loginCredentials extends SessionVar[LoginCredentials](LoginCredentials(""))
  /**
   * The default is built on first read in a session, using whatever email loginCredentials holds
   * at that moment.
   */
  object regUser extends SessionVar[User](createRecord.email(loginCredentials.is.email))
}

/**
 * Remember-me is off unless the caller sets it.
 */
case class LoginCredentials(email: String, isRememberMe: Boolean = false)
