/*
 * Maps the field to 1, MongoDB's marker for including a field in a projection.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

case class SelectClause(fieldName: String) extends QueryClause[Any] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).is(valueToDB(1)).get
}
