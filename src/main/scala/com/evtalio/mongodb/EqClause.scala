/*
 * Builds an equality filter matching documents whose field equals the converted value.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class EqClause[V](fieldName: String, value: V) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).is(valueToDB(value)).get
}
