package com.evtalio.util

/**
 * One variant: its label and the counter sub-range that selects it.
 */
case class ABTestRange(test: String, from: Int, to: Int)
