// Stand-in for the Lift module mongoauth (net.liftmodules.mongoauth), which has no build for
// Lift 2.6 / Scala 2.11: a permission, written as domain:actions:entities.
package net.liftmodules.mongoauth

case class Permission(domain: String, actions: Set[String], entities: Set[String]) {
  override def toString: String = {
    val sub = MongoAuth.permissionSubpartDivider.vend
    List(domain, actions.mkString(sub), entities.mkString(sub)).mkString(MongoAuth.permissionPartDivider.vend)
  }
}

object Permission {
  /** "printer:print,query:lp7200" gives domain printer, two actions, one entity; a missing part is the wildcard. */
  def fromString(s: String): Permission = {
    val parts = s.split(java.util.regex.Pattern.quote(MongoAuth.permissionPartDivider.vend), -1).toList
    def set(i: Int) = parts.lift(i).filter(_.nonEmpty)
      .map(_.split(java.util.regex.Pattern.quote(MongoAuth.permissionSubpartDivider.vend)).toSet)
      .getOrElse(Set(MongoAuth.permissionWilcardToken.vend))
    Permission(parts.head, set(1), set(2))
  }
}
