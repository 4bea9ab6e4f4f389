package com.evtalio.rest.extractor

import net.liftweb.proto.ProtoRules

object EmailParam {
  /** A well-formed e-mail address, without the blanks around it; anything else yields None. */
  def unapply(in: String): Option[String] =
    Option(in).map(_.trim).filter(ProtoRules.emailRegexPattern.vend.matcher(_).matches)
}
