/*
 * Builds a strict greater-than filter on one field against the converted value.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class GtClause[V](fieldName: String, value: V) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).greaterThan(valueToDB(value)).get
}
