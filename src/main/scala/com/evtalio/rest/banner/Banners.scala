/*
 * Lists the banners to show on one page on a given day, with the result cached for ten minutes
 * under a key built from the page, date and channel flag. A Mongo query fetches banners whose
 * cover, highlight or mobile part is active and names the page, and whose date range covers the
 * day. Each is converted to a case class, parts that don't fit the channel are removed, and
 * banners left with no part are dropped.
 */
package com.evtalio.rest.banner

import com.evtalio.deal.config.RedisCacheable
import com.evtalio.deal.lib.helpers.PUDateImplicits
import com.evtalio.deal.model.{Banner, BannerCC}
import com.evtalio.mongodb.MongoQuery._
import org.joda.time.DateMidnight

trait Banners extends RedisCacheable with PUDateImplicits {

  def listBanners(pageId: String, date: DateMidnight, isMobileChannel: Boolean = false): List[BannerCC] = {
    get(mkKey("banners", pageId, date.toISOString, isMobileChannel.toString), TEN_MINUTES, true) {
      // The start and end date bounds apply to all three alternatives of the or.
      val list = Banner or (
                    _ where (_.cover.subfield(_.active) eqs true) and
                    (_.cover.subfield(_.config.subfield(_.pages)) eqs pageId),
                    _ where (_.highlight.subfield(_.active) eqs true) and
                    (_.highlight.subfield(_.config.subfield(_.pages)) eqs pageId),
                    _ where (_.mobile.subfield(_.active) eqs true) and
                    (_.mobile.subfield(_.pages) eqs pageId)) and (
                    _.start_date lte date.toUTCDateTime) and (
                    _.end_date gte date.toUTCDateTime) fetch

      val listCC = list map {
        _.toCaseClass
      } map { banner =>
        // The channel flag picks the kind of part: with isMobileChannel true, cover and highlight
        // always become empty and only mobile parts naming the page remain.
        BannerCC(banner.name, banner.title, banner.label, banner.priority, banner.start_date, banner.end_date,
          banner.cover.filter(cc => !isMobileChannel && cc.config.pages.contains(pageId)),
          banner.highlight.filter(cc => !isMobileChannel && cc.config.pages.contains(pageId)),
          banner.mobile.filter(cc => isMobileChannel && cc.pages.contains(pageId)))
        /**
         * Keep only banners with at least one part left for this channel and page
         */
      } filter { b =>
        b.cover.nonEmpty || b.highlight.nonEmpty || b.mobile.nonEmpty
      }
      // An empty list yields None, which the getOrElse below turns into Nil.
      if (listCC.nonEmpty) Some(listCC) else None

    } getOrElse Nil
  }
}

object Banners extends Banners
