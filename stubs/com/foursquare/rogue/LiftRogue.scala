// Stand-in for the Rogue query library (com.foursquare.rogue), which is not served for Scala 2.11:
// the implicits that turn Lift records and fields into queries and query fields.
package com.foursquare.rogue

import java.util.Date
import com.foursquare.field.Field
import net.liftweb.record.{Field => LField, Record}
import net.liftweb.mongodb.record.{BsonMetaRecord, BsonRecord, MongoMetaRecord, MongoRecord}
import net.liftweb.mongodb.record.field.{BsonRecordField, BsonRecordListField, MongoListField}
import MongoHelpers.AndCondition

trait LowPriorityLiftRogue {
  implicit def liftFieldToQueryField[V, M <: Record[M]](f: LField[V, M]): QueryField[V, M] = new QueryField[V, M](f.name)
  implicit def fieldToQueryField[V, M](f: Field[V, M]): QueryField[V, M] = new QueryField[V, M](f.name)
}

trait LiftRogue extends LowPriorityLiftRogue {
  implicit def metaRecordToQueryBuilder[M <: MongoRecord[M]](meta: M with MongoMetaRecord[M]): Query[M, M, InitialState] =
    Query[M, M, InitialState](meta, meta.collectionName, None, None, None, None, None, AndCondition(Nil, None), None, None, None)
  implicit def metaRecordToExecutableQuery[M <: MongoRecord[M]](meta: M with MongoMetaRecord[M]): ExecutableQuery[M, M, M, InitialState] =
    new ExecutableQuery(metaRecordToQueryBuilder(meta))
  implicit def queryToExecutableQuery[M, R](q: Query[M, R, Any]): ExecutableQuery[M, M, R, Any] =
    new ExecutableQuery[M, M, R, Any](q)

  implicit def liftFieldToField[V, M <: Record[M]](f: LField[V, M]): SelectableField[V, M] = new LiftField[V, M](f, f.owner)

  implicit def liftDateFieldToQueryField[M <: Record[M]](f: LField[Date, M]): DateQueryField[M] = new DateQueryField[M](f.name)

  implicit def liftListFieldToQueryField[M <: BsonRecord[M], E](f: MongoListField[M, E]): ListQueryField[E, M] =
    new ListQueryField[E, M](f.name)
  implicit def listFieldToQueryField[E, M](f: Field[List[E], M]): ListQueryField[E, M] = new ListQueryField[E, M](f.name)

  implicit def bsonRecordFieldToQueryField[M <: BsonRecord[M], B <: BsonRecord[B]](f: BsonRecordField[M, B]): BsonRecordQueryField[M, B] =
    new BsonRecordQueryField[M, B](f.name, f.defaultValue, f.valueBox.toOption, f.owner)
  implicit def bsonRecordListFieldToQueryField[M <: BsonRecord[M], B <: BsonRecord[B]](f: BsonRecordListField[M, B]): BsonRecordListQueryField[M, B] =
    new BsonRecordListQueryField[M, B](f.name, LiftRogue.elementSample(f), f.owner)
}

object LiftRogue extends LiftRogue {
  /** A blank element of a list of embedded documents, made by the field's own (private) meta. */
  private[rogue] def elementSample[B <: BsonRecord[B]](f: BsonRecordListField[_, B]): B = {
    val meta = classOf[BsonRecordListField[_, _]]
      .getField("net$liftweb$mongodb$record$field$BsonRecordListField$$valueMeta").get(f)
    meta.asInstanceOf[BsonMetaRecord[B]].createRecord
  }
}

/** Rogue's DSL without Lift; the project imports it but calls nothing of it. */
object Rogue
