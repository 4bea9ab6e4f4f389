/*
 * Builds a filter on whether the field is present (true) or absent (false).
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class ExistsClause[V](fieldName: String, value: Boolean) extends QueryClause[Any] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).exists(valueToDB(value)).get
}
