package com.evtalio.deal.lib
package rich

import java.text.NumberFormat
import java.util.Locale

import com.evtalio.util.Loggable

class PUCurrency(in: Double) extends Loggable {
  // It formats the integer or float number into a currency value.
  def toR$ = {
    val locale = new Locale("pt", "BR")
    // A new NumberFormat is built on every call because those instances are not thread-safe.
    val currencyFormatter = NumberFormat getCurrencyInstance locale

    currencyFormatter format in
  }
}
