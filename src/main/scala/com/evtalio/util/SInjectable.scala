/*
 * Holds a swappable Lift S reference, defaulting to the global S; inject returns the same instance
 * so calls can chain.
 */
package com.evtalio.util

import net.liftweb.http.S

trait SInjectable {

  var s: S = S

  def inject(s: S): this.type = {
    this.s = s
    this
  }

}
