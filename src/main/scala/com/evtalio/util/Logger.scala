/*
 * Builds Lift loggers by class or name, wrapping each in WrappedLogger.
 */
package com.evtalio.util

import net.liftweb.common.{ Logger ⇒ LiftLogger }

object Logger {
  def apply(cls: Class[_]): LiftLogger = new WrappedLogger(LiftLogger(cls))
  def apply(name: String): LiftLogger = new WrappedLogger(LiftLogger(name))
}
