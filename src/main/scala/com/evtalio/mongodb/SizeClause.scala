/*
 * Builds a filter matching documents whose array field has exactly the given length.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class SizeClause[V](fieldName: String, value: Int) extends QueryClause[Any] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).size(valueToDB(value)).get
}
