/*
 * Mixing in this trait brings implicit date support into scope: a BSON encoding for DateTime,
 * orderings for four date types built on their own compareTo, two-way wrapping between Joda and
 * java.util dates and the PUDateTime and PUDateMidnight types, and string parsing. Wrapping goes
 * in through the constructors, while unwrapping goes through toUTCDateTime and toUTCDateMidnight.
 */
package com.evtalio.deal.lib.helpers

import java.util.{ Calendar, Date }

import com.foursquare.rogue.BSONType
import com.evtalio.deal.lib.rich._

import org.joda.time.{ LocalDate, DateMidnight, DateTime, DateTimeZone }
import org.joda.time.chrono.ISOChronology
import com.github.nscala_time.time.RichInt

trait PUDateImplicits {
    /**
     * Hands a DateTime to the BSON layer unchanged as an AnyRef, with no conversion done here.
     */
    implicit object DateTimeIsBSONType extends BSONType[DateTime] {
        override def asBSONObject( v:DateTime ) :AnyRef = v
    }

    implicit object DateMidnightOrdering extends Ordering[DateMidnight] {
        override def compare( a:DateMidnight, b:DateMidnight ) = a compareTo b
    }

    implicit object DateTimeOrdering extends Ordering[DateTime] {
        override def compare( a:DateTime, b:DateTime ) = a compareTo b
    }

    implicit object LocalDateOrdering extends Ordering[LocalDate] {
        override def compare( a:LocalDate, b:LocalDate ) = a compareTo b
    }

    implicit object DateOrdering extends Ordering[Date] {
        override def compare( a:Date, b:Date ) = a compareTo b
    }

    implicit def enrichIntWithDateTimeMethods( in:Int ) :RichInt = new RichInt( in )

    implicit def dateMidnight2PUDateMidnight( in:DateMidnight ) :PUDateMidnight = new PUDateMidnight( in )
    /**
     * A Date keeps Joda's default time zone, while a Calendar below is read with the UTC ISO
     * chronology.
     */
    implicit def date2PUDateTime( in:Date ) :PUDateTime = new PUDateTime( new DateTime( in ) )
    implicit def calendar2PUDateTime( in:Calendar ) :PUDateTime = new PUDateTime( new DateTime( in, ISOChronology.getInstanceUTC ) )
    implicit def dateTime2PUDateTime( in:DateTime ) :PUDateTime = new PUDateTime( in )

    implicit def puDateMidnight2DateMidnight( in:PUDateMidnight ):DateMidnight = in.toUTCDateMidnight
    implicit def puDateTime2DateTime( in:PUDateTime ):DateTime = in.toUTCDateTime

    // Unrecognised formats yield null
    implicit def stringToDateTime( str:String ) :DateTime = {
        // Each pattern must match the whole string, so trailing text such as "2023-01-05x" falls
        // through to null.
        val yyyymmdd = "([0-9]{4})-([0-9]{2})-([0-9]{2})".r
        val yyyymmddhhmmss = "([0-9]{4})-([0-9]{2})-([0-9]{2})T([0-9]{2}):([0-9]{2}):([0-9]{2})Z".r
        val ddmmyyyy = "([0-9]{2})/([0-9]{2})/([0-9]{4})".r

        str match {
            case yyyymmdd( year, month, day ) => return new DateTime( year.toInt, month.toInt, day.toInt, 0, 0, 0, DateTimeZone.UTC )
            case yyyymmddhhmmss( year, month, day, hours, minutes, seconds ) => return new DateTime( year.toInt, month.toInt, day.toInt, hours.toInt, minutes.toInt, seconds.toInt, DateTimeZone.UTC )
            // For example, "05/01/2023" gives day 5, month 1 and year 2023 at UTC midnight.
            // Out-of-range fields such as month 13 make Joda throw instead.
            case ddmmyyyy( day, month, year ) => return new DateTime( year.toInt, month.toInt, day.toInt, 0, 0, 0, DateTimeZone.UTC )
            case _ =>
        }
        return null
    }

    implicit def stringToDateMidnight( str:String ):DateMidnight ={
        stringToDateTime(str).toDateMidnight
    }

}
