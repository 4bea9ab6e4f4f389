/*
 * Builds a less-than-or-equal filter comparing one field against the converted value.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class LtEqClause[V](fieldName: String, value: V) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).lessThanEquals(valueToDB(value)).get
}
