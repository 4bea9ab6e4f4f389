/*
 * Builds random strings by drawing characters uniformly, with repeats allowed, from an alphabet;
 * the helpers fix it to lowercase letters, digits, or both.
 */
package com.evtalio.deal.lib.rich

import scala.util.Random

object PUStringUtil {
  def alphaRandom(limit: Int) = randomString("abcdefghijklmnopqrstuvwxyz", limit)

  def numericRandom(limit: Int) = randomString("0123456789", limit)

  def alphanumericRandom(limit: Int) = randomString("abcdefghijklmnopqrstuvwxyz0123456789", limit)

  def randomString(alphabet: String, n: Int): String = {
    // Each random index picks one alphabet character; n of zero or less gives an empty string.
    return Stream.continually(Random.nextInt(alphabet.size)).map(alphabet).take(n).mkString
  }
}
