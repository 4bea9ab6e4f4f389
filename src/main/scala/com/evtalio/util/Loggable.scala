/*
 * Swaps Lift's inherited logger for one from the local Logger factory, keyed by runtime class.
 */
package com.evtalio.util

import net.liftweb.common.{ Loggable ⇒ LiftLoggable }

trait Loggable extends LiftLoggable {

  override val logger = Logger(getClass)

}
