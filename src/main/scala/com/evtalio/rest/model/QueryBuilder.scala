/*
 * Wraps a Rogue query in a mutable builder: and and raw replace the private query with one that
 * carries the extra condition, and get or fetch run whatever has built up.
 */
package com.evtalio.rest.model

import com.foursquare.rogue.{Query, QueryClause, InitialState, LiftRogue}
import com.foursquare.rogue.MongoHelpers.AndCondition
import net.liftweb.mongodb.MongoMeta
import net.liftweb.mongodb.record.MongoRecord
import com.mongodb.BasicDBObjectBuilder

class QueryBuilder[M <: MongoRecord[M]](val meta: M with MongoMeta[M]) extends LiftRogue {
  /**
   * Starts with an empty AND condition list, aimed at meta's collection.
   */
  private var q: Query[M, M, InitialState] = new Query[M, M, InitialState](
    meta,
    meta.collectionName,
    None,
    None,
    None,
    None,
    None,
    new AndCondition(Nil, None),
    None,
    None,
    None
  )

  /**
   * Returning this.type keeps the subclass type, so DealQuery chains stay typed as DealQuery.
   */
  def and[F](clause: (M) => QueryClause[F]): this.type = {
    q = q.and(clause)
    this
  }

  // This can be potentially dangerous as you can manually add anything to the query
  def raw[F](f: (BasicDBObjectBuilder) => Unit): this.type = {
    q = q.raw(f)
    this
  }

  def get(): Option[M] = q.get()
  def fetch(): List[M] = q.fetch()
}
