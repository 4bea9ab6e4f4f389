/*
 * Builds an equality filter on any selector string, converting the value through valueToDB. The
 * companion apply lets callers write DBObjectClause(selector, value) without new.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class DBObjectClause[V](selector: String, value: V) extends QueryClause[V] {
  def toDBObject: DBObject = QueryBuilder.start.put(selector).is(valueToDB(value)).get
}

object DBObjectClause {
  def apply[V](selector: String, value: V): DBObjectClause[V] = new DBObjectClause(selector, value)
}
