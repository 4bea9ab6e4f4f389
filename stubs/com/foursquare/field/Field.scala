// Stand-in for Rogue's com.foursquare.field.Field (Rogue is not served for Scala 2.11): a named field
// of an owner, which the query DSL in com.foursquare.rogue turns into query and update clauses.
package com.foursquare.field

trait Field[V, R] {
  def name: String
  def owner: R
}
