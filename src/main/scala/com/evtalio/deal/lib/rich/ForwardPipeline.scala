package com.evtalio.deal.lib
package rich

/**
 * Wraps a value so that x |> f evaluates to f(x).
 */
class ForwardPipeline[A](in: A) {
  // Forward pipe operator
  def |>[B] (f: A => B) = f(in)
}
