/*
 * Maps the field to 1 for ascending or -1 for descending sort order.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

case class SortClause(fieldName: String, asc: Boolean) extends QueryClause[Any] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).is(valueToDB(if (asc) 1 else -1)).get
}
