package com.evtalio.rest.model

import com.evtalio.deal.model.Scheduling
import org.joda.time.DateMidnight

/** A deal planned at a position (from 1) of a page's list on a date. */
case class SchedulePosition(deal_id: String, position: Int)

object SchedulePosition {
  /**
   * The planned order of the page's deals on the date for the channel, from the page's scheduling
   * of that date: positions_mobile on the mobile channels, positions_email on email, positions on
   * the others. Nil with no scheduling or no positions.
   */
  def list(pageId: String, date: DateMidnight, channel: Channel.Channel): List[SchedulePosition] =
    Scheduling.findByPageAndDate(pageId, date).toList.flatMap { s =>
      val positions =
        if (Channel.isMobileChannel(channel)) s.positions_mobile
        else if (Channel.isEmailChannel(channel)) s.positions_email
        else s.positions
      positions.valueBox.openOr(Nil)
    }.zipWithIndex.map { case (dealId, i) => SchedulePosition(dealId, i + 1) }
}
