/*
 * Builds a legacy scheduling record from a page ID, date and position. It gets the region number
 * by looking up the page and reading its legacy region ID.
 */
package com.evtalio.integration.legacy

import org.joda.time.DateMidnight

import com.evtalio.deal.model.Page

import net.liftweb.common.{Box, Full}

case class LegacyScheduling(val pageId: String, val regionId: Int, val publicationDate: DateMidnight, val position: Int)

object LegacyScheduling {
  def apply(deal: String, date: DateMidnight, pageId: String, position: Int): LegacyScheduling = {

    val boxedSchedule = for {
      page <- Page.findByPageId(pageId)
      regionId <- page.legacyRegionId.valueBox
    } yield new LegacyScheduling(pageId, regionId, date, position)

    // A page that cannot be found, or one without a legacy region, gives a non-Full box, and every
    // such case throws IllegalArgumentException here.
    boxedSchedule match {
      case Full(schedule) => schedule
      case _ => throw new IllegalArgumentException("Page ID cannot be null in [scheduling = (" + pageId + ", " + date.toString("yyyy-MM-dd") + ")")
    }

  }
}
