/*
 * Wraps one optional image string, which is None when no image exists.
 */
package com.evtalio.rest.model

class DealImage(val image: Option[String])
