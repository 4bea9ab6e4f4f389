/*
 * Extractors that turn a year, month and day string list into a DateMidnight, rejecting years
 * below 1900, out-of-range months or days, and days past the month's end.
 */
package com.evtalio.rest.extractor

import org.joda.time.DateMidnight

object DateParam{
  
  def unapply(dateParams: List[String]): Option[DateMidnight] = {
    
    dateParams match {
      
      // Matches exactly three segments, each already range-checked by Year, Month and Day; any
      // other list length gives None.
      case Year(year) :: Month(month) :: Day(day) :: Nil => 
        if(month == 2) {
          // February: 29 days only in leap years
          if(((year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) && day <= 29) || day <= 28)
            Option(new DateMidnight(year, month, day))
          else None
        }
        else if(month != 4 && month != 6 && month != 9 && month != 11)
          Option(new DateMidnight(year, month, day))
        else if(day <= 30)
          Option(new DateMidnight(year, month, day))
        else None

      case _ => None
    }
  }
}

object Year {
  def unapply(in: String) =
    in match {
      // Only a lower bound applies; any year from 1900 upward passes.
      case IntParam(year) => if(year >= 1900) Option(year) else None
      case _ => None
    }
}

object Month {
  def unapply(in: String) =
    in match {
      case IntParam(month) => if(month >= 1 && month <= 12) Option(month) else None
      case _ => None
    }
}

object Day {
  def unapply(in: String) =
    in match {
      case IntParam(day) => if(day >= 1 && day <= 31) Option(day) else None
      case _ => None
    }
}
