package com.evtalio.deal.model

import org.joda.time.DateMidnight

//--- BANNERS ---//

case class BannerCC (name:String, title:Option[String], label:Option[String], priority: Option[Int],
                     start_date: DateMidnight, end_date: DateMidnight,
                     cover: Option[CoverCC], highlight: Option[HighlightCC], mobile: Option[MobileBannerCC])
