package com.evtalio.rest.extractor

object EmailParam {
  private val address = """[^@\s]+@[^@\s]+\.[^@\s.]{2,}""".r

  /** A well-formed e-mail address, without the blanks around it; anything else yields None. */
  def unapply(in: String): Option[String] = Option(in).map(_.trim).filter(address.pattern.matcher(_).matches)
}
