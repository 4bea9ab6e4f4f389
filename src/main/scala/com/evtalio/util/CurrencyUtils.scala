/*
 * Rounds doubles to p decimals, e.g. 1.236 to 1.24, optionally prefixed by a unit.
 */
package com.evtalio.util

trait CurrencyUtils {
  def truncAt(n: Double, p: Int): Double = {
    val s = math pow(10, p); (math round n * s) / s
  }

  def currency(d: Double) = truncAt(d, 2)

  def currency(d: Double, unit: String): String = unit + " " + currency(d)

}
