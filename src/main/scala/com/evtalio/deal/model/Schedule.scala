/*
 * Pairs one calendar day with an integer for each string key in pages.
 */
package com.evtalio.deal.model

import org.joda.time.DateMidnight

case class Schedule(date: DateMidnight, pages: Map[String, Int])
