package com.evtalio.deal.lib.rich

import net.liftweb.common.Logger

class PULogger(in: Logger) {
  /**
   * If the block throws, nothing is logged and the exception passes to the caller.
   */
  def time[A](label: String)(block: => A): A = {
    val t0 = System.nanoTime()
    val result = block    // call-by-name
    val t1 = System.nanoTime()
    log("--- Time spent on '%s': %d ns. ---" format (label, t1 - t0))
    result
  }

  def value[T](text: String)(expr: => T): T = {
    val result = expr
    log("%s = %s" format (text, result.toString))
    result
  }

  // Messages are passed by name, so they are only built when debug is enabled
  val log: (=> AnyRef) => Unit = in.debug _
}
