package com.evtalio.deal.lib
package rich

/**
 * This two-argument toString overloads the inherited no-argument toString.
 */
class PUBoolean(in: Boolean) {
  /* 
   * Allow you to select what text you would like to display if your boolean
   * is false or true.
   * 
   * Example:
   * 
   * false.toString("No", "Yes")
   * self.summer_complete_? toString ("Incomplete", "Complete")
   * 
   */
  def toString(falseText: String, trueText: String) = if (in) trueText else falseText
}
