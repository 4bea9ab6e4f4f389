/*
 * Lets injection modules build Lift FactoryMakers from plain default values.
 */
package com.evtalio.deal.injection

import net.liftweb.http.Factory
import net.liftweb.util.Vendor._

trait BaseModule extends Factory {

  /**
   * The imported Vendor conversion turns v into the maker's default vendor.
   */
  def newMaker[T: Manifest](v: T): FactoryMaker[T] = new FactoryMaker(v) {}

}
