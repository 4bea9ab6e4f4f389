package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class NinClause[V](fieldName: String, value: List[V]) extends QueryClause[V] {
  def toDBObject: DBObject = {
    // An empty list yields $nin with [], which excludes nothing.
    QueryBuilder.start.put(fieldName).notIn(value.map(elem => valueToDB(elem))).get
  }
}
