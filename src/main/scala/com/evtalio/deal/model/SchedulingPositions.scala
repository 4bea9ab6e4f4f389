/*
 * Reads and edits a page's ordered list of deal ids for one day, kept on a Scheduling record. The
 * case class is a detached snapshot. The companion looks up the record by page and date or by
 * combined id, changes its positions and saves it. A missing record gives Failure, and the first
 * position counts as the main deal.
 */
package com.evtalio.deal.model

import net.liftweb.common._

import com.evtalio.deal.lib.helpers.PUDateHelpers

case class SchedulingPositions(page_date_id: String,
                               page: String,
                               date: Scheduling.DateMidnight,
                               positions: Option[List[String]])

object SchedulingPositions extends PUDateHelpers {

  /**
   * Joins the page and the date formatted by YMDPageCodePattern with no separator; create looks
   * records up by this key.
   */
  def pageDateId(page: String, date: DateMidnight): String =
    "%s%s".format(page, date.toString(YMDPageCodePattern))

  def findByPageAndDate(page: String, date: DateMidnight): Box[SchedulingPositions] =
    // Any non-Full lookup, a Failure included, becomes Empty, so its message is dropped.
    Scheduling.findByPageAndDate(page, date) match {
      case Full(s) =>
        Full(new SchedulingPositions(
          page_date_id = s.page_date_id.get.toString,
          page = s.page.get,
          date = s.date.toDateMidnight,
          positions = s.positions.valueBox.toOption
        ))

      case _ =>
        Empty
    }

  def create(page_date_id: String,
             page: String,
             date: DateMidnight,
             positions: Option[List[String]]): Box[SchedulingPositions] =
    // Only updates an existing record and never inserts one. The returned snapshot echoes the
    // arguments rather than reading the record back.
    Scheduling.findByPageDateId(page_date_id) match {
      case Full(s) =>
        s.positions(positions)
        s.save

        Full(new SchedulingPositions(
          page_date_id = page_date_id,
          page = page,
          date = date,
          positions = positions
        ))

      case _ =>
        Failure("Agendamento não encontrado")
    }

  /**
   * Leaving positions at its default passes None to the field setter as the new positions.
   */
  def create(page: String, date: DateMidnight, positions: Option[List[String]] = None): Box[SchedulingPositions] =
    create(pageDateId(page, date), page, date, positions)

  def setMainDeal(page: String, date: DateMidnight, deal: String) =
    Scheduling.findByPageAndDate(page, date) match {
      case Full(s) =>
        // With no stored positions, the list starts with just this deal.
        s.positions.valueBox match {
          case Full(p) =>
            val pList = p.toList
            pList.indexOf(deal) match {
              case -1 =>
                // The deal is prepended and the old list cut to five, so seven entries become the
                // deal plus the first five.
                s.positions(deal :: pList.take(5))
                s.save
              case 0 => // already set
              // Example: [a, b, c] with deal c at 2 splits into [a, b] and [c]; c, then [a, b], then [c]'s tail
              // giving [c, a, b]. A list that create made longer than six moves its deal the same way.
              case x if (0 < x) =>
                // move the deal to the front
                val (start,end) = pList.splitAt(x)
                s.positions(deal :: (start ::: end.tail))
                s.save
            }

          case _ =>
            s.positions(List(deal))
            s.save
        }

      case _ =>
        Failure("Agendamento não encontrado")
    }

  def unsetDeal(page: String, date: DateMidnight, deal: String) =
    Scheduling.findByPageAndDate(page, date) match {
      case Full(s) =>
        s.positions.valueBox match {
          case Full(p) =>
            val pList = p.toList
            pList.indexOf(deal) match {
              // Only a deal at the head is removed; anywhere else or absent, nothing is saved.
              case 0 => s.positions(pList.tail); s.save
              case _ =>
            }

          case _ =>
        }

      case _ =>
        Failure("Agendamento não encontrado")
    }

  def getDealSchedulingsWithPositions(deal: String) =
    // Returns the Scheduling lookup's result directly, not snapshots.
    Scheduling.findByDeal(deal)
}
