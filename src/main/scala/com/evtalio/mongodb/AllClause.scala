/*
 * Builds a filter matching arrays that contain every listed value, each converted through
 * valueToDB.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class AllClause[V](fieldName: String, value: List[V]) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).all(value.map(elem => valueToDB(elem))).get
}
