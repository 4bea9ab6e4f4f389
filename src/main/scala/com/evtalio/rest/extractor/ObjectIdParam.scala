/*
 * Matches a string only if the ObjectId constructor accepts it; anything it throws becomes None.
 */
package com.evtalio.rest.extractor

import org.bson.types.ObjectId

object ObjectIdParam {
  /** Extractor for ObjectId parameters */
  def unapply(in: String): Option[ObjectId] = try {
    Some(new ObjectId(in))
  } catch {
    case _: Throwable => None
  }
}
