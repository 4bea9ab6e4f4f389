/*
 * Base trait of every query clause. Subclasses render themselves through toDBObject and pass their
 * values through valueToDB, which keeps driver-ready values unchanged, sends dates through
 * dateValueToDB and hands the rest to QueryHelpers.
 */
package com.evtalio.mongodb

import java.util.Date

import com.foursquare.rogue.{LatLong, QueryHelpers}
import com.mongodb.DBObject
import com.evtalio.deal.lib.helpers.PUTypeImplicits
import org.bson.types.ObjectId
import org.joda.time.{DateMidnight, DateTime}

trait QueryClause[V] extends PUTypeImplicits {
  
  def toDBObject(): DBObject

  def valueToDB(v: V): Any = v match {
    // TODO: Some of these certainly aren't necessary.
    case x: String => x
    case x: Double => x
    case x: Int => x
    case x: Boolean => x
    case x: Long => x
    case x: DateTime => dateValueToDB(x)
    case x: DateMidnight => dateValueToDB(x)
    case x: Date => dateValueToDB(x)
    case x: ObjectId => x
    case x: DBObject => x
    // A LatLong becomes a two-element list, latitude first.
    case x: LatLong => QueryHelpers.list(List(x.lat, x.long))
    // This catch-all must stay last because match cases are tried in order.
    case x: Any => QueryHelpers.asDBObject(x.asInstanceOf[AnyRef])
  }

  private def dateValueToDB(v: Any): Any = {
    v match {
      case v: DateTime => v.toUTCDateTime
      case v: DateMidnight => v.toUTCDateMidnight
      case v: Date => v.toUTCDateTime
      case _ => v
    }
  }
}
