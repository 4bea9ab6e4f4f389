/*
 * Mixing this trait in implicitly wraps any DealsListFilter in a DealsListFilterBuilder.
 */
package com.evtalio.rest

trait DealsListFilterImplicits {
  implicit def filterToBuilder(filter: DealsListFilter) = new DealsListFilterBuilder(filter)
}
