/*
 * Selects public, active deals scheduled for one page over a date range, then narrows them by
 * tags, partner, adult content, operating dates, weekly hours and sales channel. queryBuilder
 * fills one builder with top-level conditions and collects the remaining ones in a list, which it
 * attaches as a single $and at the end. listDealIdsUnifiedId runs that query with a
 * deal_id/legacy_data projection, and listDealIds reuses its result. sortByDistance is separate:
 * it reorders given ids by proximity with a $near query.
 */
package com.evtalio.rest

import com.evtalio.rest.model._
import com.evtalio.deal.model._
import com.mongodb.casbah.commons.MongoDBObject
import org.bson.types.ObjectId
import com.foursquare.rogue.Rogue._
import com.mongodb._
import com.mongodb.casbah.Imports
import com.foursquare.rogue.LatLong
import com.evtalio.deal.lib.helpers.PUDateHelpers
import net.liftweb.common.Box

trait PUDealsList extends DealsListHelper with PUDateHelpers with DealsListFilterImplicits
with FillAutomaticPromocode {
  /**
   * Listar todas as promoções, independente do usuário.
   */
  override def listAllIds(filter: DealsListFilter): List[String] = {
    // Clearing the user id before delegating lists deals for every user, while the rest of the
    // filter passes through unchanged.
    super.listAllIds(
      filterToBuilder(filter)
        .withUserId(None)
        .build()
    )
  }

  def queryBuilder(filter: DealsListFilter) = {

    // With no dates both default to today, and with only a start date the range is that single
    // day.
    val startDate = filter.startDate getOrElse today;
    val endDate = filter.endDate getOrElse startDate;

    // Calling head on pageId throws when it is empty, so a page id is required.
    val schedulingList = Scheduling.findByPageAndDate(filter.pageId.head, startDate, endDate)
    val permanentSchedulingList = PermanentScheduling.findByPageId(filter.pageId.head)

    // Dated and permanent schedulings are concatenated and duplicates are kept. Each id must be
    // valid hex, because new ObjectId on the next step throws otherwise.
    val deals: List[String] = schedulingList.map((s: Scheduling) => s.deals.value).flatten :::
      (permanentSchedulingList.map((scheduling: PermanentScheduling) => scheduling.deals.value) getOrElse Nil)

    val builder = MongoDBObject.newBuilder

    var andClauses : List[DBObject] = Nil

    // An empty deals list becomes an empty $in, which matches no deal at all.
    builder += ("deal_id" -> MongoDBObject("$in" -> deals.map(new ObjectId(_))))
    //Apenas deals públicos
    builder += ("public" -> true)

    //Data inicial de publicação <= data inicial
    //Fim da publicação >= data inicial
    builder += ("publishing_date" -> MongoDBObject("$lte" -> startDate.toUTCDateMidnight.toDate))
    // Both publishing bounds are checked against the start date's UTC midnight only, so a deal
    // must be live on the first day; endDate plays no part here.
    builder += ("expiration_date" -> MongoDBObject("$gte" -> startDate.toUTCDateMidnight.toDate))

    //Apenas cupons ativos
    builder += ("buying_options.active" -> true)

    //Tipo de promocao
    if(filter.dealType.nonEmpty) {
      builder += ("phoenix_type" -> filter.dealType.get.toString)
    }

    //Categorias geram uma cláusula por tag
    val categoriesClause = filter.categories.map {
      tag => MongoDBObject("tags" -> tag)
    }

    //Demais filtros utilizam $in, pois fornecem tags em lista
    val subcategoriesClause = if(filter.subcategories.nonEmpty)
      Some(MongoDBObject("tags" -> MongoDBObject("$in" -> filter.subcategories)))
    else None

    val interestsClause = if(filter.interests.nonEmpty)
      Some(MongoDBObject("tags" -> MongoDBObject("$in" -> filter.interests)))
    else None

    val regionsClause = if(filter.regions.nonEmpty)
      Some(MongoDBObject("tags" -> MongoDBObject("$in" -> filter.regions)))
    else None

    val marketingClause = if(filter.marketing.nonEmpty)
      Some(MongoDBObject("tags" -> MongoDBObject("$in" -> filter.marketing)))
    else None

    val clause =
      List(subcategoriesClause,
        interestsClause,
        regionsClause,
        marketingClause
          ).filter(_.nonEmpty).map(_.get) ::: categoriesClause

    if(clause.nonEmpty) {
      andClauses :::= clause
    }
    
    if(filter.partner.nonEmpty) {
      builder += ("account.formatted_url" -> filter.partner.get)
    }
    
    if(filter.immediateUse.getOrElse(false)) {
      builder += ("coupon.immediate_use" -> true)
    }

    // hideAdult defaults to true, but the exclusion is skipped whenever categories or
    // subcategories are given.
    if(filter.hideAdult.getOrElse(true)) {
      if(filter.categories.isEmpty && filter.subcategories.isEmpty) {
        builder += ("tags" -> MongoDBObject("$ne" -> "adulto"))
      }
    }
      
    // The operating range must start on or before startDate and end on or after endDate, falling
    // back to startDate. The start bound uses startDate.toDate, not the UTC midnight used above.
    if(filter.startTime.getOrElse("").nonEmpty || filter.endDate.nonEmpty) {
      
      val startOperatingClause = MongoDBObject(
    	"buying_options.operating_data.operating_date_ranges.start" -> MongoDBObject("$lte" -> startDate.toDate)
      )
      val endOperatingClause = MongoDBObject(
    	"buying_options.operating_data.operating_date_ranges.end" -> MongoDBObject("$gte" -> filter.endDate.getOrElse(startDate).toDate)
      )
      andClauses :::= List(startOperatingClause, endOperatingClause)
    }
    
    // Weekly hours are only checked when both dates were given explicitly; the current São Paulo
    // time stands in for a missing start time.
    if(filter.startDate.nonEmpty && filter.endDate.nonEmpty) {
      
      val startTimeNow = timeNow("America/Sao_Paulo")
    
      val weekDays = getWeekDays(startDate, endDate)
      val weekdaysName = List("mon", "tue", "wed", "thu", "fri", "sat", "sun")
      
      // The call to .get throws if the time string cannot be converted.
      val startTimeInMinutes = 
        com.evtalio.deal.lib.record.field.PUTimeField.toValueType(
    	    Some(filter.startTime.getOrElse(startTimeNow))).get
    	
      val endTimeInMinutes = {
        if(filter.endTime.getOrElse("").nonEmpty) {
          com.evtalio.deal.lib.record.field.PUTimeField.toValueType(
    	      filter.endTime
          ).get
        } else {
          // With no end time, 120 is added to the start value, so a start of 600 gives an end of
          // 720.
          com.evtalio.deal.lib.record.field.PUTimeField.toValueType(
		      Some(filter.startTime.getOrElse(startTimeNow))).get + 120
        }
      }
     
      var timeClauses: List[DBObject] = Nil
    
      weekDays.foreach((weekDay: Int) => {
        
        // weekDay - 1 indexes the name list, so values must run from 1 (mon) to 7 (sun); 0 or 8
        // throws.
        val weekdayName = "buying_options.operating_data.weekly_hours.%s".format(weekdaysName(weekDay - 1))
        
        //Horário de funcionamento que cobre todo o intervalo
    	val timeBuilder1 = MongoDBObject.newBuilder
    	
        // Three overlaps count as a match: the hours cover the whole window, the opening falls
        // inside it, or the closing falls inside it. For a window of 600–720, hours of 540–660
        // match the third case.
        timeBuilder1 += ("$and" -> List(
          MongoDBObject("%s.start".format(weekdayName) -> MongoDBObject("$lte" -> startTimeInMinutes)),
          MongoDBObject("%s.end".format(weekdayName) -> MongoDBObject("$gte" -> endTimeInMinutes))  
        ))
        
        timeClauses :::= List(timeBuilder1.result)
        
        //Abertura dentro do intervalo
        val timeBuilder2 = MongoDBObject.newBuilder
    	
        timeBuilder2 += ("$and" -> List(
          MongoDBObject("%s.start".format(weekdayName) -> MongoDBObject("$gte" -> startTimeInMinutes)),
          MongoDBObject("%s.start".format(weekdayName) -> MongoDBObject("$lte" -> endTimeInMinutes))  
        ))
    	
        timeClauses :::= List(timeBuilder2.result)
        
        //Fechamento dentro do intervalo
        val timeBuilder3 = MongoDBObject.newBuilder
    	
        timeBuilder3 += ("$and" -> List(
          MongoDBObject("%s.end".format(weekdayName) -> MongoDBObject("$gte" -> startTimeInMinutes)),
          MongoDBObject("%s.end".format(weekdayName) -> MongoDBObject("$lte" -> endTimeInMinutes))  
        ))
        
        timeClauses :::= List(timeBuilder3.result)
      })
      
      if(timeClauses.nonEmpty) {
        // Any one weekday's overlap is enough. This top-level $or cannot clash with the disclosure
        // $ors, which sit inside $and.
        builder += ("$or" -> timeClauses)
      }
    }
    
    import com.evtalio.deal.lib.enums.DealDisclosure
    
    // Mobile channels are checked first, and any other channel gets no disclosure restriction.
    val disclosureList = filter.channel match {
      case c if Channel.isMobileChannel(c) => {
        List(DealDisclosure.Site_e_Aplicativo,
             DealDisclosure.Aplicativo,
             DealDisclosure.CompraAplicativo).map(_.toString)
      }
      case Channel.WEBSITE => {
        List(DealDisclosure.Site_e_Aplicativo,
             DealDisclosure.Site,
             DealDisclosure.CompraAplicativo).map(_.toString)
      }
      case _ => Nil
    }
    
    if(disclosureList.nonEmpty) {
      // A missing disclosure field counts as allowed, and both the buying-option field and the
      // deal-level field must pass.
      andClauses :::= List(
            MongoDBObject("$or" -> List(
                MongoDBObject("buying_options.disclosure" -> MongoDBObject("$exists" -> false)),
                MongoDBObject("buying_options.disclosure" -> MongoDBObject("$in" -> disclosureList))
            )),
            MongoDBObject("$or" -> List(
                MongoDBObject("deal_disclosure" -> MongoDBObject("$exists" -> false)),
                MongoDBObject("deal_disclosure" -> MongoDBObject("$in" -> disclosureList))
            ))
        )
    }

    // $and is added only when there are clauses, since MongoDB rejects an empty $and.
    if(andClauses.nonEmpty)
      builder += ("$and" -> andClauses)

    // The builder is returned unbuilt, and callers take .result themselves.
    builder
  }

  def keysBuilder = {
    val keys = MongoDBObject.newBuilder
    keys += ("deal_id" -> 1)
    // The projection returns the builder, since += yields it.
    keys	+= ("legacy_data" -> 1)
  }

  /**
   * The sort is empty, so results come in natural order.
   */
  def sortBuilder = MongoDBObject.newBuilder

  def listDealIdsUnifiedId(filter: DealsListFilter): List[SortedDeal] = {
    // unified_discount_id becomes None when its box is empty.
    Deal.findAll(queryBuilder(filter).result, keysBuilder.result, Some(sortBuilder.result))
      .map(r => new SortedDeal(Some(r.deal_id.value.toString),
    		           						 			  Box.box2Option(r.legacy_data.get.unified_discount_id.valueBox.map(_.toLong))))
  }

  override def listDealIds(filter: DealsListFilter): List[String] = {
    // The call to .get cannot fail here, because listDealIdsUnifiedId always wraps deal_id in
    // Some.
    listDealIdsUnifiedId(filter).map(deal => deal.deal_id.get)
  }

  /**
   * Ordena uma lista de ids (id_promocao) através da geolocalização mais próxima.
   */
  def sortByDistance(geo_location: LatLong, deal_ids: List[String]): List[String] = {
	val nearBuilder = Imports.MongoDBObject.newBuilder

    val keys = MongoDBObject.newBuilder
    keys 	+= ("deal_id" -> 1)

    nearBuilder += ("deal_id" -> MongoDBObject("$in" -> deal_ids.map(deal_id => new ObjectId(deal_id))))
    nearBuilder += ("geo_location" -> MongoDBObject("$near" -> (geo_location.lat,geo_location.long)))

    // Results keep $near's nearest-first order, and ids whose documents lack geo_location drop
    // out.
    Deal.findAll(nearBuilder.result, keys.result, None).distinct.map { deal =>
      deal.deal_id.get.toString
    }
  }
}
