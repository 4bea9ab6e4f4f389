/*
 * Builds a geospatial near filter on a field from a latitude and longitude pair.
 */
package com.evtalio.mongodb

import com.mongodb.{QueryBuilder, DBObject}

class NearClause[V](fieldName: String, lat: Double, long: Double, distance: Option[Double]) extends QueryClause[V] {
  def toDBObject: DBObject = {
    // Only a given distance adds a maximum radius; with None no limit is set.
    if (distance.nonEmpty) {
      QueryBuilder.start().put(fieldName).near(lat, long, distance.get).get()  
    } else {
      QueryBuilder.start().put(fieldName).near(lat, long).get()
    }
  }
}
