/*
 * Passes fetch, distinct and count straight through to one Rogue executable query, returning the
 * results as the query gives them.
 */
package com.evtalio.deal.lib

import com.foursquare.rogue.ExecutableQuery
import com.foursquare.field.Field

class ExecutableQueryWrapper[MB, M <: MB, R, State] (query: ExecutableQuery[MB, M, R, State]) {
  def fetchRecords: Seq[R] = {
    query.fetch()
  }

  def distinctValues[V](field: M => Field[V, _]): Seq[V] = {
    query.distinct(field)
  }

  def countRecords: Long = {
    query.count()
  }
}
