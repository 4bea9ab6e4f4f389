package com.evtalio.mongodb

import net.liftweb.mongodb.record.{BsonMetaRecord, BsonRecord, MongoMetaRecord, MongoRecord}
import net.liftweb.mongodb.record.field.{BsonRecordField, BsonRecordListField}
import net.liftweb.record.{Field, Record}

/**
 * The implicits of this package's query builder: a meta record becomes a Query, a Query an
 * ExecutableQuery, and a Lift field a SelectField with its operators.
 */
object MongoQuery {
  implicit def mongoRecordToQuery[M <: MongoRecord[M]](meta: M with MongoMetaRecord[M]): Query[M] = Query[M](meta)

  implicit def queryToExecutableQuery[M <: MongoRecord[M]](query: Query[M]): ExecutableQuery[M, Any] =
    ExecutableQuery[M, Any](query)

  implicit def fieldToSelectField[V, M <: Record[M]](field: Field[V, M]): SelectField[V, M] =
    new SelectField[V, M](field.name)

  implicit def bsonRecordFieldToSelectField[M <: BsonRecord[M], S <: BsonRecord[S]](field: BsonRecordField[M, S]): SubrecordSelectField[S, M] =
    new SubrecordSelectField[S, M](field.name, field.defaultValue)

  implicit def bsonRecordListFieldToSelectField[M <: BsonRecord[M], S <: BsonRecord[S]](field: BsonRecordListField[M, S]): SubrecordSelectField[S, M] =
    new SubrecordSelectField[S, M](field.name, elementSample(field))

  /** A blank element of a list of embedded documents, made by the field's meta (private in Lift 2.6). */
  private def elementSample[S <: BsonRecord[S]](field: BsonRecordListField[_, S]): S =
    classOf[BsonRecordListField[_, _]].getField("net$liftweb$mongodb$record$field$BsonRecordListField$$valueMeta")
      .get(field).asInstanceOf[BsonMetaRecord[S]].createRecord
}
