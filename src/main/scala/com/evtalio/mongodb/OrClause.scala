/*
 * Joins the clauses of several queries so that a document matches when any one of them matches.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class OrClause(clauses: List[Query[_]]) extends QueryClause[Any] {
  def toDBObject: DBObject = {
    QueryBuilder.start.or(clauses.map(clause => clause.queryClause).toArray: _*).get
  }
}

object OrClause {
  def apply(queries: Query[_]*): OrClause = new OrClause(queries.toList)
}
