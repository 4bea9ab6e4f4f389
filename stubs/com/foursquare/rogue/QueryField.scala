// Stand-in for the Rogue query library (com.foursquare.rogue), which is not served for Scala 2.11:
// the operators a field offers in where/and (query clauses) and in modify (update clauses).
package com.foursquare.rogue

import java.util.regex.Pattern
import scala.util.matching.Regex
import com.mongodb.BasicDBObject
import com.foursquare.field.Field
import net.liftweb.mongodb.record.BsonRecord
import net.liftweb.record.MandatoryTypedField
import org.joda.time.DateTime

/** A field that select can read back from a fetched record. */
trait SelectableField[V, M] extends Field[V, M] {
  def selected: V
}

/** A Lift record field as a Rogue field. A mandatory field that the document lacks reads as its default. */
class LiftField[V, M](field: net.liftweb.record.Field[V, _], val owner: M) extends SelectableField[V, M] {
  def name = field.name
  def selected: V = field match {
    case mandatory: MandatoryTypedField[_] => mandatory.value.asInstanceOf[V]
    case _ => field.valueBox.openOr(null.asInstanceOf[V])
  }
}

/** A field inside an embedded document or list of documents, named with its path. */
class DummyField[V, M](val name: String, val owner: M) extends Field[V, M]

abstract class FieldOps[M](val name: String) {
  protected def bson(v: Any): Any = QueryHelpers.toBson(v)
  protected def clause[V](value: Any) = new QueryClause[V](name, value)
  protected def op[V](o: String, v: Any) = clause[V](new BasicDBObject(o, bson(v)))
  def exists(b: Boolean) = op[Boolean]("$exists", b)
  def unset = new ModifyClause("$unset", name, 1)
}

class QueryField[V, M](name: String) extends FieldOps[M](name) {
  def eqs(v: V) = clause[V](bson(v))
  /** An element of a list, or the value itself: Mongo matches both with equality. */
  def contains(v: V) = eqs(v)
  def neqs(v: V) = op[V]("$ne", v)
  def in(vs: Traversable[V]) = op[V]("$in", vs)
  def nin(vs: Traversable[V]) = op[V]("$nin", vs)
  def gt(v: V) = op[V]("$gt", v)
  def gte(v: V) = op[V]("$gte", v)
  def lt(v: V) = op[V]("$lt", v)
  def lte(v: V) = op[V]("$lte", v)
  def >=(v: V) = gte(v)
  def <=(v: V) = lte(v)
  /** Both bounds included. */
  def between(lo: V, hi: V) = clause[V](new BasicDBObject("$gte", bson(lo)).append("$lte", bson(hi)))
  def matches(p: Pattern) = clause[V](p)
  def matches(r: Regex) = clause[V](r.pattern)
  def setTo(v: V) = new ModifyClause("$set", name, bson(v))
}

/** A date field: queried and set with Joda DateTimes. */
class DateQueryField[M](name: String) extends QueryField[DateTime, M](name) {
  def before(d: DateTime) = lt(d)
  def after(d: DateTime) = gt(d)
  def onOrBefore(d: DateTime) = lte(d)
  def onOrAfter(d: DateTime) = gte(d)
}

/** A list field: queried and updated element by element. */
class ListQueryField[E, M](name: String) extends FieldOps[M](name) {
  def eqs(e: E) = clause[E](bson(e))
  def contains(e: E) = eqs(e)
  def in(es: Traversable[E]) = op[E]("$in", es)
  def all(es: Traversable[E]) = op[E]("$all", es)
  def addToSet(e: E) = new ModifyClause("$addToSet", name, bson(e))
  def pull(e: E) = new ModifyClause("$pull", name, bson(e))
  def pullAll(es: Traversable[E]) = new ModifyClause("$pullAll", name, bson(es))
}

/** An embedded document: its fields are reached with subfield, and read alone with subselect. */
class BsonRecordQueryField[M, B <: BsonRecord[B]](name: String, sample: => B, value: => Option[B], owner: M)
  extends FieldOps[M](name) {
  def subfield[V](f: B => Field[V, B]): DummyField[V, M] = new DummyField[V, M](name + "." + f(sample).name, owner)
  def subselect[V](f: B => SelectableField[V, B]): SelectableField[Option[V], M] = {
    val path = name + "." + f(sample).name
    val o = owner
    new SelectableField[Option[V], M] {
      def name = path
      def owner = o
      def selected = value.flatMap(b => Option(f(b).selected))
    }
  }
}

/** A list of embedded documents: subfield names a field of its elements. */
class BsonRecordListQueryField[M, B <: BsonRecord[B]](name: String, sample: => B, owner: M)
  extends ListQueryField[B, M](name) {
  def subfield[V](f: B => Field[V, B]): DummyField[V, M] = new DummyField[V, M](name + "." + f(sample).name, owner)
}
