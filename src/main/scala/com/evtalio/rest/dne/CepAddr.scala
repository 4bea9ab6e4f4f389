/*
 * Holds a postal-code address and renders it as one line, leaving out the street and neighborhood
 * parts when they are absent.
 */
package com.evtalio.rest.dne

case class CepAddr(cep: String, state: String, city: String, neighborhood: Option[String], street: Option[String]) {

  /**
   * The number appears only with a street, so street Some("Rua A"), number "10", no neighborhood,
   * city "X", state "SP" gives "Rua A, 10, X, SP".
   */
  def mkString(number: String): String = {
    "%s%s%s, %s".format(
      street.map("%s, %s, ".format(_, number)).getOrElse(""),
      neighborhood.map("%s, ".format(_)).getOrElse(""),
      city,
      state
    )
  }

  def mkString(number: Int): String = mkString(number.toString)
  
  /**
   * toInt truncates toward zero, so 12.9 prints as "12".
   */
  def mkString(number: Double): String = mkString(number.toInt.toString)

}
