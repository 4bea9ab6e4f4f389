/*
 * Builds one inclusive range filter on a field, matching values from lowValue up to highValue,
 * with both bounds converted by valueToDB.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class BetweenClause[V](fieldName: String, lowValue: V, highValue: V) extends QueryClause[V] {
  def toDBObject: DBObject = {
    QueryBuilder.start.put(fieldName).greaterThanEquals(valueToDB(lowValue)).lessThanEquals(valueToDB(highValue)).get
  }
}
