package com.evtalio.util

/**
 * Report returned by addTest, removeTest and inactivateTest.
 */
case class ABTestCheckTest(normal: String, warnings: List[String], errors: List[String], tests: List[ABTestConfig])
