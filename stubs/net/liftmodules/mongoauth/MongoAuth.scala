// Stand-in for the Lift module mongoauth (net.liftmodules.mongoauth), which has no build for
// Lift 2.6 / Scala 2.11: its settings, as Lift FactoryMakers. Only the members the project calls.
package net.liftmodules.mongoauth

import net.liftweb.http.Factory

object MongoAuth extends Factory {
  val indexUrl = new FactoryMaker[String]("/") {}
  val loginUrl = new FactoryMaker[String]("/login") {}
  val logoutUrl = new FactoryMaker[String]("/logout") {}
  val loginTokenUrl = new FactoryMaker[String]("/login-token") {}
  val loginTokenAfterUrl = new FactoryMaker[String]("/set-password") {}
  val registerUrl = new FactoryMaker[String]("/register") {}
  val siteName = new FactoryMaker[String]("Example") {}
  val systemEmail = new FactoryMaker[String]("info@example.com") {}
  val systemUsername = new FactoryMaker[String]("Example Staff") {}
  val permissionWilcardToken = new FactoryMaker[String]("*") {}
  val permissionPartDivider = new FactoryMaker[String](":") {}
  val permissionSubpartDivider = new FactoryMaker[String](",") {}

  def systemFancyEmail: String = AuthUtil.fancyEmail(systemUsername.vend, systemEmail.vend)
}

object AuthUtil {
  def fancyEmail(name: String, email: String): String = "%s <%s>".format(name, email)
}
