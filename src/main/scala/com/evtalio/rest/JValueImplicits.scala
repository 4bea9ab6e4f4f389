/*
 * Lets any JValue call filter directly by wrapping it in JValueHelper.
 */
package com.evtalio.rest

import net.liftweb.json._

trait JValueImplicits {
  implicit def jValueToHelper(in: JValue) = new JValueHelper(in)

}
