/*
 * Runs a built Query against its record's collection, passing the query's filter, projection and
 * sort to findAll on the meta and adding Skip and Limit only when they are given. get and
 * fetchPaginated build on the skip/limit fetch, and count uses only the filter.
 */
package com.evtalio.mongodb

import net.liftweb.mongodb.record._
import net.liftweb.mongodb._

case class ExecutableQuery[M <: MongoRecord[M], State](
  query: Query[M]
) {
  /**
   * Asks for at most one record, so None means nothing matched.
   */
  def get(): Option[M] = fetch(None, Some(1)).headOption

  def fetch(): List[M] = {
    query.meta.asInstanceOf[MongoMetaRecord[M]].findAll(query.queryClause,
      query.selectClause, Some(query.sortClause))
  }

  /**
   * Each option that is present adds its own Skip or Limit argument; with both None the call is
   * the same as fetch().
   */
  def fetch(skipOption: Option[Int], limitOption: Option[Int]): List[M] = {
    val metaRecord = query.meta.asInstanceOf[MongoMetaRecord[M]]
    (skipOption, limitOption) match {
      case (Some(skip), Some(limit)) => {
        metaRecord.findAll(query.queryClause, query.selectClause,
          Some(query.sortClause), Limit(limit), Skip(skip))
      }
      case (Some(skip), _) => {
        metaRecord.findAll(query.queryClause, query.selectClause,
          Some(query.sortClause), Skip(skip))
      }
      case (_, Some(limit)) => {
        metaRecord.findAll(query.queryClause, query.selectClause,
          Some(query.sortClause), Limit(limit))
      }
      case _ => {
        metaRecord.findAll(query.queryClause, query.selectClause, Some(query.sortClause))
      }
    }
  }

  // Fetches one extra record to find out whether another page exists
  def fetchPaginated(skipOption: Option[Int], limit: Int): Paginated[M] = {
    // With limit 10, up to 11 records are read: 11 back gives the first 10 and hasMore true, while
    // 10 or fewer gives them all and false.
    val list = fetch(skipOption, Some(limit + 1))
    Paginated(list.slice(0, limit), list.size > limit)
  }

  def count(): Long = query.meta.asInstanceOf[MongoMeta[M]].count(query.queryClause)
}
