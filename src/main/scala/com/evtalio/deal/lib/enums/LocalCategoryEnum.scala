/*
 * Three category values, A, B and C, with ids 0, 1, 2 by declaration order.
 */
package com.evtalio.deal.lib.enums

object LocalCategoryEnum extends Enumeration {
  type LocalCategoryEnum = Value
  val A, B, C = Value
}
