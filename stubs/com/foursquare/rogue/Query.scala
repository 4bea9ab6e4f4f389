// Stand-in for the Rogue query library (com.foursquare.rogue), which is not served for Scala 2.11:
// the query, its clauses and its execution through Lift mongodb-record and the mongo-java-driver.
// Only the members the project calls are here.
package com.foursquare.rogue

import scala.collection.JavaConverters._
import scala.collection.mutable
import com.mongodb.{BasicDBList, BasicDBObject, BasicDBObjectBuilder, DBCollection, DBObject, ReadPreference}
import net.liftweb.json.{DefaultFormats, Extraction, JObject}
import net.liftweb.mongodb.JObjectParser
import net.liftweb.mongodb.record.{BsonRecord, MongoMetaRecord, MongoRecord}
import org.joda.time.{DateMidnight, DateTime}
import MongoHelpers.{AndCondition, OrCondition}

case class LatLong(lat: Double, long: Double)

/** The state of a query that nothing has been done to yet. */
trait InitialState

object QueryHelpers {
  def list(vs: Traversable[Any]): BasicDBList = {
    val l = new BasicDBList
    vs.foreach(v => l.add(toBson(v).asInstanceOf[AnyRef]))
    l
  }

  /** A case class or record written as a document. */
  def asDBObject[T](x: T): DBObject = x match {
    case d: DBObject => d
    case r: BsonRecord[_] => r.asDBObject
    case o => JObjectParser.parse(Extraction.decompose(o)(DefaultFormats).asInstanceOf[JObject])(DefaultFormats)
  }

  /** A query or update value as the driver writes it. */
  def toBson(v: Any): Any = v match {
    case d: DateTime => d.toDate
    case d: DateMidnight => d.toDate
    case c: java.util.Calendar => c.getTime
    case e: Enumeration#Value => e.toString
    case r: BsonRecord[_] => r.asDBObject
    case LatLong(lat, long) => list(List(lat, long))
    case o: Option[_] => o.map(toBson).orNull
    case t: Traversable[_] => list(t)
    case r: scala.util.matching.Regex => r.pattern
    case x => x
  }
}

/** One condition on one field: `value` is the value itself (equality) or a document of operators. */
class QueryClause[V](val fieldName: String, val value: Any) {
  def entries: List[(String, Any)] = List(fieldName -> value)
}

class RawQueryClause(f: BasicDBObjectBuilder => Unit) extends QueryClause[Unit]("", null) {
  override def entries = {
    val b = BasicDBObjectBuilder.start
    f(b)
    val o = b.get
    o.keySet.asScala.toList.map(k => k -> o.get(k))
  }
}

class OrQueryClause(or: OrCondition) extends QueryClause[Unit]("$or", null) {
  override def entries = List("$or" -> QueryHelpers.list(or.conditions.map(MongoHelpers.build)))
}

/** One update operator on one field, as `{op: {fieldName: value}}`. */
class ModifyClause(val operator: String, val fieldName: String, val value: Any)

object MongoHelpers {
  case class AndCondition(clauses: List[QueryClause[_]], orCondition: Option[OrCondition]) {
    def add(c: QueryClause[_]) = copy(clauses = clauses :+ c)
  }
  case class OrCondition(conditions: List[AndCondition])

  private def isOperators(v: Any) = v match {
    case o: DBObject => !o.keySet.isEmpty && o.keySet.asScala.forall(_.startsWith("$"))
    case _ => false
  }

  /** Conditions on one field merge into one operator document; any other repeat goes under $and. */
  def build(cond: AndCondition): DBObject = {
    val fields = mutable.LinkedHashMap[String, Any]()
    val extra = mutable.ListBuffer[DBObject]()
    val entries = cond.clauses.flatMap(_.entries) ++ cond.orCondition.toList.flatMap(new OrQueryClause(_).entries)
    entries.foreach { case (k, v) =>
      fields.get(k) match {
        case None => fields(k) = v
        case Some(old) if isOperators(old) && isOperators(v) =>
          val merged = new BasicDBObject()
          merged.putAll(old.asInstanceOf[DBObject])
          merged.putAll(v.asInstanceOf[DBObject])
          fields(k) = merged
        case Some(_) => extra += new BasicDBObject(k, v)
      }
    }
    val res = new BasicDBObject()
    fields.foreach { case (k, v) => res.put(k, v) }
    if (extra.nonEmpty) res.put("$and", QueryHelpers.list(extra.toList))
    res
  }

  def buildModify(clauses: List[ModifyClause]): DBObject = {
    val res = new BasicDBObject()
    clauses.foreach { c =>
      val ops = Option(res.get(c.operator).asInstanceOf[BasicDBObject]).getOrElse {
        val o = new BasicDBObject(); res.put(c.operator, o); o
      }
      ops.put(c.fieldName, c.value)
    }
    res
  }
}

/** The fields a query reads, and how a record read with them becomes a result. */
case class MongoSelect[M, R](fields: List[String], transformer: M => R)

case class Query[M, R, +State](
  meta: M,
  collectionName: String,
  lim: Option[Int],
  sk: Option[Int],
  maxScan: Option[Int],
  comment: Option[String],
  hint: Option[DBObject],
  condition: AndCondition,
  order: Option[List[(String, Boolean)]],
  selection: Option[MongoSelect[M, R]],
  readPreference: Option[ReadPreference]
) {
  def where[F](clause: M => QueryClause[F]): Query[M, R, State] = copy(condition = condition.add(clause(meta)))
  def and[F](clause: M => QueryClause[F]): Query[M, R, State] = where(clause)
  def whereOpt[V, F](opt: Option[V])(clause: (M, V) => QueryClause[F]): Query[M, R, State] =
    opt match { case Some(v) => where(m => clause(m, v)); case None => this }
  def andOpt[V, F](opt: Option[V])(clause: (M, V) => QueryClause[F]): Query[M, R, State] = whereOpt(opt)(clause)

  /** Matches when any of the subqueries does; each starts from an empty query on the same meta. */
  def or(subqueries: (Query[M, M, InitialState] => Query[M, _, _])*): Query[M, R, State] = {
    val empty = Query[M, M, InitialState](meta, collectionName, None, None, None, None, None, AndCondition(Nil, None), None, None, None)
    copy(condition = condition.add(new OrQueryClause(OrCondition(subqueries.toList.map(q => q(empty).condition)))))
  }

  def raw(f: BasicDBObjectBuilder => Unit): Query[M, R, State] = copy(condition = condition.add(new RawQueryClause(f)))

  def orderAsc(f: M => com.foursquare.field.Field[_, M]): Query[M, R, State] = addOrder(f(meta).name, true)
  def orderDesc(f: M => com.foursquare.field.Field[_, M]): Query[M, R, State] = addOrder(f(meta).name, false)
  private def addOrder(name: String, asc: Boolean): Query[M, R, State] = copy(order = Some(order.getOrElse(Nil) :+ (name -> asc)))

  /**
   * Calling limit, skip or select again here just replaces the earlier value, since State is never
   * constrained. Rogue's phantom state types make a repeated limit, skip or select fail to
   * compile.
   */
  def limit(n: Int): Query[M, R, State] = copy(lim = Some(n))
  def limitOpt(n: Option[Int]): Query[M, R, State] = n match { case Some(x) => limit(x); case None => this }
  def skip(n: Int): Query[M, R, State] = copy(sk = Some(n))
  def skipOpt(n: Option[Int]): Query[M, R, State] = n match { case Some(x) => skip(x); case None => this }

  private def sel[T](fs: (M => SelectableField[_, M])*)(t: Seq[Any] => T): Query[M, T, State] =
    Query[M, T, State](meta, collectionName, lim, sk, maxScan, comment, hint, condition, order,
      Some(MongoSelect[M, T](fs.toList.map(_(meta).name), rec => t(fs.map(_(rec).selected)))), readPreference)

  def select[F1](f1: M => SelectableField[F1, M]): Query[M, F1, State] =
    sel(f1)(v => v(0).asInstanceOf[F1])
  def select[F1, F2](f1: M => SelectableField[F1, M], f2: M => SelectableField[F2, M]): Query[M, (F1, F2), State] =
    sel(f1, f2)(v => (v(0).asInstanceOf[F1], v(1).asInstanceOf[F2]))
  def select[F1, F2, F3](f1: M => SelectableField[F1, M], f2: M => SelectableField[F2, M],
                         f3: M => SelectableField[F3, M]): Query[M, (F1, F2, F3), State] =
    sel(f1, f2, f3)(v => (v(0).asInstanceOf[F1], v(1).asInstanceOf[F2], v(2).asInstanceOf[F3]))
  def select[F1, F2, F3, F4, F5, F6, F7, F8, F9](f1: M => SelectableField[F1, M], f2: M => SelectableField[F2, M],
      f3: M => SelectableField[F3, M], f4: M => SelectableField[F4, M], f5: M => SelectableField[F5, M],
      f6: M => SelectableField[F6, M], f7: M => SelectableField[F7, M], f8: M => SelectableField[F8, M],
      f9: M => SelectableField[F9, M]): Query[M, (F1, F2, F3, F4, F5, F6, F7, F8, F9), State] =
    sel(f1, f2, f3, f4, f5, f6, f7, f8, f9)(v => (v(0).asInstanceOf[F1], v(1).asInstanceOf[F2], v(2).asInstanceOf[F3],
      v(3).asInstanceOf[F4], v(4).asInstanceOf[F5], v(5).asInstanceOf[F6], v(6).asInstanceOf[F7],
      v(7).asInstanceOf[F8], v(8).asInstanceOf[F9]))

  def modify(f: M => ModifyClause): ModifyQuery[M, State] = ModifyQuery(this, List(f(meta)))
  def findAndModify(f: M => ModifyClause): FindAndModifyQuery[M, R] = FindAndModifyQuery(this, List(f(meta)))

  // What the driver is sent
  def queryObject: DBObject = MongoHelpers.build(condition)
  def fieldsObject: DBObject = {
    val o = new BasicDBObject()
    selection.foreach(_.fields.foreach(f => o.put(f, 1)))
    o
  }
  def sortObject: DBObject = {
    val o = new BasicDBObject()
    order.getOrElse(Nil).foreach { case (f, asc) => o.put(f, if (asc) 1 else -1) }
    o
  }

  private[rogue] def metaRecord = meta.asInstanceOf[MongoMetaRecord[T] forSome { type T <: MongoRecord[T] }]
  private[rogue] def useColl[T](f: DBCollection => T): T = metaRecord.useColl(f)
  /** A document read from the collection, as the query's result type. */
  private[rogue] def result(dbo: DBObject): R = {
    val rec = metaRecord.fromDBObject(dbo).asInstanceOf[M]
    selection.fold(rec.asInstanceOf[R])(_.transformer(rec))
  }
}

case class ModifyQuery[M, +State](query: Query[M, _, State], mods: List[ModifyClause]) {
  def and(f: M => ModifyClause): ModifyQuery[M, State] = copy(mods = mods :+ f(query.meta))
  private def run(upsert: Boolean, multi: Boolean): Unit =
    query.useColl(_.update(query.queryObject, MongoHelpers.buildModify(mods), upsert, multi))
  def updateMulti(): Unit = run(upsert = false, multi = true)
  def updateOne(): Unit = run(upsert = false, multi = false)
}

case class FindAndModifyQuery[M, R](query: Query[M, R, _], mods: List[ModifyClause]) {
  private def run(returnNew: Boolean, upsert: Boolean): Option[R] = query.useColl { c =>
    Option(c.findAndModify(query.queryObject, query.fieldsObject, query.sortObject, false,
      MongoHelpers.buildModify(mods), returnNew, upsert)).map(query.result)
  }
  /** The document before the update, or after it with returnNew; None when nothing matched. */
  def updateOne(returnNew: Boolean = false): Option[R] = run(returnNew, upsert = false)
  def upsertOne(returnNew: Boolean = false): Option[R] = run(returnNew, upsert = true)
}

class ExecutableQuery[MB, M <: MB, R, +State](val query: Query[M, R, State]) {
  private def cursorList(limit: Option[Int]): List[R] = query.useColl { c =>
    // In this stub the cursor receives only the query, fields, sort, skip and limit. The query's
    // maxScan, comment, hint and readPreference are never passed to the driver, whereas Rogue
    // applies them.
    val cur = c.find(query.queryObject, query.fieldsObject).sort(query.sortObject)
    query.sk.foreach(cur.skip)
    limit.orElse(query.lim).foreach(cur.limit)
    try cur.iterator.asScala.toList.map(query.result) finally cur.close()
  }

  def fetch(): List[R] = cursorList(None)
  def fetch(limit: Int): List[R] = cursorList(Some(limit))
  def get(): Option[R] = fetch(1).headOption
  def exists(): Boolean = fetch(1).nonEmpty
  /** Counts every match: limit and skip are not applied. */
  def count(): Long = query.useColl(_.count(query.queryObject))
  def distinct[V](field: M => com.foursquare.field.Field[V, _]): List[V] =
    query.useColl(_.distinct(field(query.meta).name, query.queryObject).asScala.toList.map(_.asInstanceOf[V]))
  def findAndDeleteOne(): Option[R] = query.useColl { c =>
    Option(c.findAndModify(query.queryObject, query.fieldsObject, query.sortObject, true, null, false, false))
      .map(query.result)
  }
}
