// Stand-in for the Rogue query library (com.foursquare.rogue), which is not served for Scala 2.11:
// the type class that tells how a value of T is written into a query.
package com.foursquare.rogue

trait BSONType[T] {
  def asBSONObject(v: T): AnyRef
}
