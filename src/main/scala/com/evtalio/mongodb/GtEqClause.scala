/*
 * Builds a greater-than-or-equal filter on one field against the converted value.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class GtEqClause[V](fieldName: String, value: V) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).greaterThanEquals(valueToDB(value)).get
}
