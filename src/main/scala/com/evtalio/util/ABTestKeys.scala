package com.evtalio.util

/**
 * Redis key names. The distro key is formatted with the test name.
 */
trait ABTestKeys {
  val ABTESTS_KEY = "ab_tests"
  val ABTESTS_COUNTER_KEY = "ab_tests:counter"
  val ABTESTS_COUNTER_DISTRO_KEY = "ab_tests:%s:counter"
}
