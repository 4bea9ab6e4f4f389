/*
 * Holds chosen deal categories and cities, lists the distinct values that stored deals offer for
 * each, and turns the choices into a MongoDB $in query as JSON or a string.
 */
package com.evtalio.deal.model

import com.foursquare.rogue.LiftRogue._
import net.liftweb.json.JsonAST.JObject
import net.liftweb.json.{NoTypeHints, Serialization}
import net.liftweb.json.JsonDSL._
import net.liftweb.mongodb.record.BsonRecord
import net.liftweb.mongodb.record.field.MongoListField

class DealsFilter private () extends BsonRecord[DealsFilter] {
  def meta = DealsFilter

  object categories extends MongoListField[DealsFilter, String](this)
  object cities extends MongoListField[DealsFilter, String](this)

  def getFilterValuesJson: JObject = {
    val categories: List[String] =
      // These local vals shadow the record's fields; the options come from every stored Deal,
      // dropping missing or empty industries and duplicates.
      Deal select (_.account subselect (_.industry)) fetch () collect { case Some(x: String) if !x.isEmpty => x } distinct

    val cities: List[String] =
      Deal select (_.deal_city) fetch () filter (!_.isEmpty) distinct

    ("categories" -> categories) ~
      ("cities" -> cities)
  }

  /**
   * Both clauses are always present, so an empty list matches no deal for that key.
   */
  def getFilterJson: JObject = {
    ("account.industry" -> ("$in" -> categories.is)) ~
      ("deal_city" -> ("$in" -> cities.is))
  }

  def getFilterString: String = {
    implicit val formats = Serialization.formats(NoTypeHints)
    Serialization.write(getFilterJson)
  }
}

object DealsFilter extends DealsFilter with DealsFilterMetaRecord
