package com.evtalio.util

/**
 * A named test with its counter range, active flag and variant sub-ranges.
 */
case class ABTestConfig(name: String, from:Int, to:Int, var active: Boolean, tests:List[ABTestRange])
