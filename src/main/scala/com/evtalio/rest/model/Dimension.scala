/*
 * Pairs an integer width and height, with no range enforced.
 */
package com.evtalio.rest.model

case class Dimension(width: Int, height: Int)
