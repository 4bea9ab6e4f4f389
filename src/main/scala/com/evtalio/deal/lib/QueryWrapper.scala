/*
 * Gives Mongo record helpers that run a Rogue query built over M, returning its records, a count,
 * or a field's distinct values as strings.
 */
package com.evtalio.deal.lib

import com.foursquare.rogue.{Query, ExecutableQuery, LiftRogue}
import net.liftweb.mongodb.record.MongoRecord
import com.foursquare.field.Field

trait QueryWrapper[M <: MongoRecord[_]]  {
  
  import LiftRogue._

  type AnyQuery[S] = Query[M, M, S]
  type ExecQuery = ExecutableQuery[M, M, M, _]
  type FieldFactory[F] = M => Field[F, _]

  protected def fetch[Q <: AnyQuery[_]](query: Q) : Seq[M] = {
    // The typed assignment relies on the LiftRogue implicits imported above to turn the built
    // query into an executable one.
    val q: ExecQuery = query
    q.fetch
  }

  protected def count[Q <: AnyQuery[_]](query: Q): Long = {
    val q: ExecQuery = query
    q.count
  }

  protected def distinctString[Q <: AnyQuery[_], F](query: Q, fieldDescriptor: FieldFactory[F]): Seq[String] = {
    val q: ExecQuery = query
    q.distinct(fieldDescriptor).map(_.toString)
  }

}
