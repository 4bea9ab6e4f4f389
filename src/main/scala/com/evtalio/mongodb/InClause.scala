/*
 * Builds a filter matching documents whose field equals any listed value, each converted by
 * valueToDB.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class InClause[V](fieldName: String, value: List[V]) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(fieldName).in(value.map(elem => valueToDB(elem))).get
}
