/*
 * Decides whether the current request belongs to a given variant (A to H) of a named test, or to
 * the normal or vacation group, by the value of the "puab" cookie. Each isXTest checks either the
 * value returned by s.cookieValue for "puab", through isTest, or a value the caller passes, and
 * both paths end in verifyTest.
 */
package com.evtalio.util

import scala.language.postfixOps

trait ABTest extends SInjectable {

  def isATest(test: String) = isTest(test, "A")
  def isATest(test: String, value: String) = verifyTest(test, "A", value)
  def isBTest(test: String) = isTest(test, "B")
  def isBTest(test: String, value: String) = verifyTest(test, "B", value)
  def isCTest(test: String) = isTest(test, "C")
  def isCTest(test: String, value: String) = verifyTest(test, "C", value)
  def isDTest(test: String) = isTest(test, "D")
  def isDTest(test: String, value: String) = verifyTest(test, "D", value)
  def isETest(test: String) = isTest(test, "E")
  def isETest(test: String, value: String) = verifyTest(test, "E", value)
  def isFTest(test: String) = isTest(test, "F")
  def isFTest(test: String, value: String) = verifyTest(test, "F", value)
  def isGTest(test: String) = isTest(test, "G")
  def isGTest(test: String, value: String) = verifyTest(test, "G", value)
  def isHTest(test: String) = isTest(test, "H")
  def isHTest(test: String, value: String) = verifyTest(test, "H", value)

  /**
   * With no cookie value the default is "<test>_A", so a visitor without the cookie counts as
   * variant A: isATest("home") is true and isBTest("home") is false.
   */
  def isTest(test: String, version: String) = {
    verifyTest(test, version, s.cookieValue("puab").getOrElse("%s_A".format(test)))
  }

  /**
   * A missing cookie counts as "normal", and the match ignores case.
   */
  def isNormal() = {
    s.cookieValue("puab").getOrElse("normal") toLowerCase match {
      case "normal" => true
      case "vacation" => true
      case _ => false
    }
  }

  private def verifyTest(test: String, version: String, value: String) = {
    // Strips a trailing uppercase "_A" to "_H" so that "home_B" and "home" name the same test:
    // verifyTest("home_B", "A", "HOME_a") compares "HOME_A" with "HOME_A" and gives true.
    val testName = "_[A-H]$".r.replaceAllIn(test, "")
    value.toUpperCase equals "%s_%s".format(testName, version).toUpperCase
  }

}
