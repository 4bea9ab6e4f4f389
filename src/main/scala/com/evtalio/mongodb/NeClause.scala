/*
 * Builds a not-equal filter excluding documents whose field equals the converted value.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class NeClause[V](fieldName: String, value: V) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).notEquals(valueToDB(value)).get
}
