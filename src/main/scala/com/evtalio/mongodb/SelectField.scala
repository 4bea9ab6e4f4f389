package com.evtalio.mongodb

import net.liftweb.mongodb.record.BsonRecord

/**
 * A field of M by its path in the document ("account.formatted_url" for a subfield), with the
 * operators that build this package's clauses. Values are converted by QueryClause.valueToDB.
 */
class SelectField[V, M](val name: String) {
  def eqs[T](value: T): QueryClause[T] = new EqClause(name, value)
  def contains[T](value: T): QueryClause[T] = new ContainsClause(name, value)
  def in[T](values: List[T]): QueryClause[T] = new InClause(name, values)
  def lte[T](value: T): QueryClause[T] = new LtEqClause(name, value)
  def gte[T](value: T): QueryClause[T] = new GtEqClause(name, value)
}

/** An embedded document, or a list of them, whose fields subfield reaches (nestable). */
class SubrecordSelectField[S <: BsonRecord[S], M](name: String, sample: => S) extends SelectField[S, M](name) {
  def subfield[V](f: S => SelectField[V, S]): SelectField[V, M] = new SelectField[V, M](name + "." + f(sample).name)
}
