/*
 * Maps channel names to enumeration values, groups the mobile variants, and looks a channel up by
 * name without throwing.
 */
package com.evtalio.rest.model

object Channel extends Enumeration {

  type Channel = Value
  val NONE = Value("")
  val WEBSITE = Value("website")
  val MOBILE = Value("mobile")
  val MOBILE_IOS = Value("w0xWXUVnEk7aotAjF25F")
  val MOBILE_ANDROID = Value("QasVmHaL55PPbMvPiDJe")
  val LEGACY = Value("legacy")
  val EMAIL = Value("email")
  
  /**
   * The generic MOBILE value and both platform-specific values all count as mobile.
   */
  def isMobileChannel(channel: Channel): Boolean = channel match {
    case MOBILE => true
    case MOBILE_IOS => true
    case MOBILE_ANDROID => true
    case _ => false
  } 

  def isEmailChannel(channel: Channel): Boolean = channel match {
    case EMAIL => true
    case _ => false
  }

  /**
   * Enumeration.withName throws on an unknown name, so that case becomes None; the empty string
   * finds NONE.
   */
  def find(value: String): Option[Channel] = try { Some(Channel.withName(value)) } catch { case e: Exception => None }

}
