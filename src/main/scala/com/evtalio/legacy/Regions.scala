/*
 * Loads regions from the database behind a one-day local cache, computes distances from a point to
 * each region, and formats distances for display. The two region lists each hold their own cache
 * entry. orderByDistance and nearestRegion first run calcDistance to get region copies with
 * distance filled in, and only then sort or pick. Regions without coordinates keep a None distance
 * and sort last.
 */
package com.evtalio.legacy

import java.util.Locale
import java.text.{DecimalFormatSymbols, DecimalFormat}
import net.noerd.prequel.ResultSetRowImplicits._
import com.evtalio.db.EvtaLioDB
import scala.math._
import com.evtalio.deal.config.{LocalCacheTTL, LocalCacheKeys, LocalCacheable}
import com.foursquare.rogue.LatLong

/**
 * distance starts as None from the loaders and is only populated on the copies that calcDistance
 * returns.
 */
case class Region(region_id: Long, name: String, url_formatted_name: String, lat: Option[Double], lng: Option[Double], sortOrder: Option[String], var distance: Option[Long])

trait Regions {
  def allRegions(): Seq[Region]

  def mailingListRegions(): Seq[Region]
}

object Regions extends Regions with LocalCacheable[Seq[Region]] {

  val MAX_DISTANCE_KM = 100

  /**
   * Yields Nil when the query returns no rows, because an empty result becomes None and the
   * trailing getOrElse replaces it.
   */
  def allRegionsNoFilter(): Seq[Region] = get(LocalCacheKeys.ALL_REGIONS, LocalCacheTTL.ONE_DAY) {
    val allRegions = EvtaLioDB.openConn.transaction {
      _.select("select RegionID, Name, UrlFormattedName, Latitude, Longitude, SortOrder from Region with (nolock) where ChannelID = 1 order by Name") {
        // Each r argument is converted through the imported row implicits, one column at a time,
        // in the order of the select list.
        r => Region(r, r, r, r, r, r, None)
      }
    }
    if (allRegions.nonEmpty) Some(allRegions) else None
  } getOrElse Nil

  /**
   * Keeps only regions whose SortOrder column was non-null.
   */
  override def allRegions(): Seq[Region] = {
    allRegionsNoFilter filter {
      _.sortOrder.nonEmpty
    }
  }

  override def mailingListRegions(): Seq[Region] = get(LocalCacheKeys.MAILINGLIST_REGIONS, LocalCacheTTL.ONE_DAY) {
    val mailingListRegions = EvtaLioDB.openConn.transaction {
      _.select("select r.RegionID, r.Name, r.UrlFormattedName, r.Latitude, r.Longitude from Region r with (nolock) inner join MailingList ml with (nolock) on r.RegionID=ml.RegionID where r.ChannelID=1 and r.SortOrder is not null order by Name") {
        // SortOrder is not selected here, so these regions always carry None and would all be
        // dropped by the allRegions filter.
        r => Region(r, r, r, r, r, None, None)
      }
    }
    if (mailingListRegions.nonEmpty) Some(mailingListRegions) else None
  } getOrElse Nil

  // Haversine distance in kilometers; None when the region has no coordinates
  def distance(lat: Double, lng: Double, region: Region): Option[Long] = {
    if (region.lat.isEmpty || region.lng.isEmpty) {
      None
    } else {
      val R = 6371
      val dLat = (lat - region.lat.getOrElse(lat)) * Pi / 180
      val dLon = (lng - region.lng.getOrElse(lng)) * Pi / 180
      val a =
        sin(dLat / 2) * sin(dLat / 2) +
          cos(lat * Pi / 180) * cos(region.lat.getOrElse(lat) * Pi / 180) *
            sin(dLon / 2) * sin(dLon / 2)
      val c = 2 * atan2(sqrt(a), sqrt(1 - a))
      val d = R * c
      // The result is rounded to whole kilometres, so two identical points give Some(0).
      Some(round(d))
    }
  }

  // Distance in meters between two points
  def distance(p1: LatLong, p2: LatLong): Long = {
    val R = 6371000
    val dP1 = (degreeToRad(p1.lat), degreeToRad(p1.long))
    val dP2 = (degreeToRad(p2.lat), degreeToRad(p2.long))
    // Spherical law of cosines, which gives the result in metres rather than kilometres.
    val a = sin(dP1._1) * sin(dP2._1) + cos(dP1._1) * cos(dP2._1) * cos(abs(dP1._2 - dP2._2))
    val d = R * acos(a)
    round(d)
  }

  def distanceStr(p1: LatLong, p2: LatLong): String = distance(distance(p1,p2))

  /**
   * Uses the pt-BR decimal comma: 850 gives "850m", 1500 gives "1,5km", 2000 gives "2km" once ",0"
   * is stripped, and 12345 gives "12km" by integer division.
   */
  def distance(meters: Long): String = meters match {
    case x if x < 1000 => "%sm".format(meters)
    case x if x < 10000 => "%skm".format(new DecimalFormat("0.0", new DecimalFormatSymbols(new Locale("pt", "BR"))).format((meters / 1000.0)).replace(",0", ""))
    case _ => "%skm".format(meters / 1000)
  }

  def degreeToRad(degree: Double): Double = {
    degree * Pi / 180
  }

  def orderByDistance(lat: Double, lng: Double, regions: Seq[Region]): Seq[Region] = {
    val regionsWithDistance = calcDistance(regions, lat, lng)
    regionsWithDistance.sortBy {
      // Long.MaxValue pushes regions without coordinates to the end.
      _.distance.getOrElse(Long.MaxValue)
    }.toSeq
  }

  def nearestRegion(lat: Double, lng: Double): Option[Region] = {
    val regionsWithDistance = orderByDistance(lat, lng, allRegions)
    val nearest = regionsWithDistance.headOption
    // The check is a strict less-than, so a region 99 km away is returned and one 100 km away
    // gives None.
    if (nearest.nonEmpty && nearest.get.distance.getOrElse(Long.MaxValue) < Regions.MAX_DISTANCE_KM)
      nearest
    else
      None
  }

  def calcDistance(regions: Seq[Region], lat: Double, lng: Double): Seq[Region] = {
    val regionsWithDistance = regions.map {
      // Builds a fresh Region instead of mutating the var, so the caller's list is unchanged.
      r => (r, Region(r.region_id, r.name, r.url_formatted_name, r.lat, r.lng, r.sortOrder, Regions.distance(lat, lng, r)))
    }.map {
      case (prevR, nextR) => nextR
    }
    regionsWithDistance.toSeq
  }
}
