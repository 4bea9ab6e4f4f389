/*
 * Splits a list of dates, in the order given, into runs of near-consecutive dates and answers
 * questions about those runs. Every query method calls getSegments, which rebuilds both mutable
 * fields from scratch.
 */
package com.evtalio.deal.lib

import org.joda.time.{Days, DateMidnight}

class DateSegmentalize(dates: List[DateMidnight]) {
	var dateSegment = List[DateMidnight]()
	var dateSegments = List[List[DateMidnight]]()

  // Groups the dates into runs where each date is less than two days after the previous one
  def getSegments: List[List[DateMidnight]] = {
    // each call groups the dates anew
    dateSegment = Nil
    dateSegments = Nil
	  dates.map { currentDate =>
      if (dateSegment.isEmpty) {
        dateSegment = List(currentDate)
      }
      else if (Days.daysBetween(dateSegment.last, currentDate).getDays < 2) {
        dateSegment = dateSegment :+ currentDate
      }
      else {
        dateSegments = dateSegments :+ dateSegment
        dateSegment = List(currentDate)
      }
    }

    // Adds the final run, which the loop never flushes. Empty input leaves the result Nil.
    if (!dateSegment.isEmpty) {
      dateSegments = dateSegments :+ dateSegment
    }

    dateSegments
  }

	def getFirsts = getSegments.map(list => list(0))

	def getLasts = getSegments.map(list => list.last)

  // Gives the length of the last run containing date, or 0 if no run does.
  def segmentDuration(date: DateMidnight): Int = {
    var duration: Int = 0
    getSegments.map { segment =>
      if (segment.contains(date)) duration = segment.length
    }
    duration
  }

  // Gives the last run containing date, or Nil.
  def getSegment(date: DateMidnight): List[DateMidnight] = {
    var currentSegment = List[DateMidnight]()
    getSegments.map{ segment =>
      if (segment.contains(date)) {
        currentSegment = segment
      }
    }
    currentSegment
  }
}

object DateSegmentalize {
	def apply(dates: List[DateMidnight]) = new DateSegmentalize(dates)
}
