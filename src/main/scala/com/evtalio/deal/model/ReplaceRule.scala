/*
 * Holds a word paired with its replacement text, with no behavior of its own.
 */
package com.evtalio.deal.model

case class ReplaceRule(word:String, replace:String)  {

}
