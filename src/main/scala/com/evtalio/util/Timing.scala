/*
 * Runs a by-name block, measures its wall-clock time in milliseconds, and either logs the duration
 * or sends it as a Riemann event, returning the block's result.
 */
package com.evtalio.util

import com.evtalio.deal.config.Riemann

trait Timing extends Loggable {

  def time[A](label: String)(a: => A): A = {
    val now = System.currentTimeMillis
    // If the block throws, the exception propagates and no timing is reported.
    val result = a
    val total = System.currentTimeMillis - now
    logger.info("### METHOD %s -> %d miliseconds".format(label, total))
    result
  }

  def riemannTime[A](label:String)(a: => A):A = {
    val now = System.currentTimeMillis
    val result = a
    val total = System.currentTimeMillis - now
    Riemann.event(label, "info", total)
    result
  }

}
