package com.evtalio.rest.dne

import java.text.DecimalFormat
import com.evtalio.deal.config.RedisCache
import com.evtalio.redis.Redis
import java.util.regex.Pattern
import scala.io.Source
import net.liftweb.json.Serialization
import net.liftweb.util.BasicTypesHelpers._

object Ceps {

  implicit def formats = net.liftweb.json.DefaultFormats

  var redis: Redis = RedisCache.instance

  def inject(redis: Redis) = {
    this.redis = redis
    this
  }

  def find(cep: Int): Option[CepAddr] = find(cep.toString)

  def find(cep: String): Option[CepAddr] = {
    if (isValid(cep)) {
      // toInt drops leading zeros and the format pads back to eight digits, so "01310-100" becomes
      // "01310100".
      val cepParam = new DecimalFormat("00000000").format(cep.replaceAll("[\\D]+", "").toInt)

      // entries are stored in hashes keyed by the first two digits, the field being the remaining six
      redis.hget("cep:%s".format(cepParam.substring(0, 2)), cepParam.substring(2))
        .map { net.liftweb.json.parse(_).extract[CepAddr] }

    } else None
  }

  def isValid(cep: String): Boolean = {
    // matches() takes the whole input only, so no other digits join the code.
    Pattern.compile("[0-9]{5}-?[0-9]{3}").matcher(cep).matches()
  }

  def importCeps(file: Option[String]) {
    val source = Source.fromFile(file.getOrElse("cep.csv"))
    try source.getLines.foreach({ line =>

      val split = line.replaceAll("\"", "").split(";").toList

      // Rows whose first field is not an integer, such as a header, are skipped.
      split(0) match {
        case AsInt(cepInt) => {

          val cep = new DecimalFormat("00000000").format(split(0).toInt)
          val formattedCep = "%s-%s".format(cep.substring(0, 5), cep.substring(5))

          // Any row that does not have three fields needs at least four; an empty street at the
          // end of the row is left out by split.
          val cepObj = if (split.length == 3) CepAddr(formattedCep, split(1), split(2), None, None)
          else CepAddr(formattedCep, split(1), split(2), Some(split(3)), split.lift(4))

          redis.hset("cep:%s".format(cep.substring(0, 2)), cep.substring(2), Serialization.write(cepObj))

        }
        case _ =>
      }
    }) finally source.close()
  }
}
