/*
 * Builds and queries a Solr "deals" index from the MongoDB deal records. addDailyDeals collects
 * deal ids from three Rogue queries, turns each Deal into a DealDoc, attaches its scheduled pages,
 * renders each with toXML and posts them in one <add> to the master host with commit=true.
 * clearAllDailyDeals posts a delete-everything query the same way. searchDeals and
 * mobileSearchDealIds build a query string with splitKeyword and escapeQueryChars, send it to the
 * slave host's deals/select, and extract the JSON with lift-json into the Solr*Response case
 * classes. Both hosts come from Props and may be written as "host:port".
 */
package com.evtalio
package solr

import java.text.{DecimalFormatSymbols, DecimalFormat}
import java.util.Locale
import dispatch.classic._
import org.apache.commons.lang.StringEscapeUtils
import com.evtalio.util.Loggable
import com.evtalio.deal.model._
import com.evtalio.rest.model.{PartnerImplicits, Channel}
import net.liftweb.json._
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.lib.enums.DealDisclosure
import org.bson.types.ObjectId
import com.foursquare.rogue.LiftRogue._

/**
 * DealSolr - Modelo de dados de ofertas e métodos para indexação do Solr
 */

case class DealIdDoc(id: String)

/**
 * Shape of Solr's "response" object for id-only searches; lift-json extraction matches these field
 * names against the JSON keys, so renaming a field breaks parsing.
 */
case class SolrDealIdResponse(numFound: Long, start: Long, docs: List[DealIdDoc])

/**
 * response is an Option so a body with no "response" key still extracts; callers treat None like
 * zero hits.
 */
case class SolrDealIdRootResponse(response: Option[SolrDealIdResponse])

/**
 * Same as SolrDealIdResponse, but each doc is extracted into a full DealDoc by constructor
 * parameter names.
 */
case class SolrDealResponse(numFound: Long, start: Long, docs: List[DealDoc])

/**
 * Root wrapper for full-document searches; a None response is handled as an empty result by
 * searchDeals.
 */
case class SolrDealRootResponse(response: Option[SolrDealResponse])

/**
 * Flat record whose parameter names match the Solr field names, used both for indexing and for
 * extraction. The var fields are set after construction: page through setPages, and the others on
 * extraction. deal_page is never written by toXML; searchDeals fills it per request.
 */
class DealDoc(val id: String, val title: String, val short_title: String, val highlights: String,
              val buying_options_title: List[String], val partner_score: Option[Double], val partner_name: Option[String],
              val partner_url: Option[String], val partner_description: String, val neighborhood_partner: Option[List[String]],
              val formatted_url: Option[String], val legacy_url: Option[String], val unified_discount_id: Option[Int],
              val image: Option[String], val main_full_price: Option[String], val main_sale_price: String,
              val main_percentage_saved: String, val deal_type: String, val category: String,
              val marketing_campaign: Option[String], val deal_disclosure: String, val one_year_promotion: Boolean,
              val public: Boolean, val sold_out: Boolean, val sold_units: Int, val sold_units_by_contract: Int,
              val deal_format: Option[String], val deal_page: Option[String], var page: List[String],
              var ultra_brief_description: Option[String], var tag_categories: List[String],
              var tag_subcategories: List[String], var tag_interests: List[String],
              var tag_marketing: List[String], var tag_regions: List[String]) {

  /**
   * Mutates page and returns the same instance, so it can be chained inside the map in
   * addDailyDeals.
   */
  def setPages(p: List[String]): DealDoc = {
    page = p; this
  }

  /**
   * deal_type is compared case-insensitively with the enum name, so "local" and "LOCAL" both
   * match. The other is/non pairs below work the same way.
   */
  def isLocal = PageTypeEnum.LOCAL.toString.equalsIgnoreCase(deal_type)

  def nonLocal = !isLocal

  def isGeneral = PageTypeEnum.GERAL.toString.equalsIgnoreCase(deal_type)

  def nonGeneral = !isGeneral

  def isProduct = PageTypeEnum.PRODUTOS.toString.equalsIgnoreCase(deal_type)

  def nonProduct = !isProduct

  def isTravel = PageTypeEnum.VIAGENS.toString.equalsIgnoreCase(deal_type)

  def nonTravel = !isTravel

}

object DealSolr
  extends PartnerImplicits
    with PUDateHelpers
    with Loggable {
  /**
   * Implicit formats required by the extract calls in searchDeals and mobileSearchDealIds.
   */
  implicit def formats = net.liftweb.json.DefaultFormats
  
  /**
   * Write host used by addSolr and clearAllDailyDeals; the default applies when the property is
   * absent.
   */
  lazy val solrMaster = net.liftweb.util.Props.get("solr_master", "localhost:8300") 
  /**
   * Read host used by searchSolr and mobileSearchSolr, so searches may lag writes until the slave
   * catches up.
   */
  lazy val solrSlave = net.liftweb.util.Props.get("solr_slave", "localhost:8300") 

  /**
   * Indexes today's deals in four numbered steps: gather ids, build DealDocs, render XML, post. It
   * only adds documents and removes none.
   */
  def addDailyDeals() {
    def typedFieldToString(field: net.liftweb.record.TypedField[String]): String = {
      field.valueBox.openOr("")
    }

    // Returns Some only when every active option has the same formatted full price. For example,
    // 100.0 and 100.0 give Some("100"), while 100.0 and 120.0 give None. An empty list gives an
    // empty set and so None.
    def mainFullPrice(b: List[BuyingOption]): Option[String] = {
      val fullPrices = b.map {
        bOpt =>
          formatPrice(bOpt.full_price.get)
      }
      val uniqueFullPrices = fullPrices.toSet[String]
      if (uniqueFullPrices.size == 1) {
        Some(uniqueFullPrices.head)
      } else
        None
    }

    // Takes the option with the lowest sale price. For sale 59.9 and full 100.0 it gives ("59.90",
    // "40%"), because percent truncates 40.1 to 40. With no active options it gives ("", "").
    def minActiveSalePrice(b: List[BuyingOption]): (String, String) = {
      val minPrice = b.sortBy(_.sale_price.get)(Ordering[Double]).headOption
      if (minPrice.nonEmpty) {
        (formatPrice(minPrice.get.sale_price.get), percent(minPrice.get.sale_price.get, minPrice.get.full_price.get).toString + "%")
      } else
        ("", "")
    }

    // Shows cents only when the price rounded to cents has a non-zero fraction: 59.9 gives
    // round(5990) % 100 = 90, so "59.90", and 100.0 gives "100". Root-locale symbols keep '.' as
    // the separator whatever the JVM locale is.
    def formatPrice(price: Double): String = {
      val decimalSymbols = new DecimalFormatSymbols(new Locale("", ""))
      new DecimalFormat(if (math.round(price * 100) % 100 != 0) "#0.00" else "#0", decimalSymbols).format(price)
    }

    // Saving as a whole percentage, truncated toward zero by toInt.
    def percent(num: Double, den: Double): Int = ((1 - num / den) * 100).toInt

    // Pages from today's Scheduling entries that list the deal plus every PermanentScheduling
    // entry that lists it. distinct removes a page that appears in both.
    def pagesScheduled(deal_id: String): List[String] = {
      val regular =
        (Scheduling where (_.date eqs today.toDateTimeISO) and (_.deals contains deal_id)
          select (_.page)).fetch()
      val permanent =
        (PermanentScheduling
          where (_.deals contains deal_id)
          select (_.page)).fetch()

      (regular ++ permanent).distinct
    }

    // 1. Pegar as ofertas do dia
    val scheduledDeals =
      (Scheduling where (_.date eqs today.toDateTimeISO)
        select (_.deals)).fetch().flatten.toSet
    // Deals that are not public but whose publishing–expiration window covers today and that have
    // a legacy unified_discount_id. They are indexed with public=false, which the searches'
    // public:true clause excludes.
    val unpublishedDeals = (Deal where {
      _.public eqs false
    } and {
      _.publishing_date lte today.toDateTimeISO
    } and {
      _.expiration_date gte today.toDateTimeISO
    } and {
      _.legacy_data.subfield(_.unified_discount_id) exists true
    } select (_.deal_id)).fetch().map(_.toString).toSet
    // Only PermanentScheduling documents that have a page field contribute ids.
    val permanentDeals =
      (PermanentScheduling where (_.page exists true)
        select (_.deals)).fetch().flatten.toSet

    // The union of Sets of id strings collapses a deal found by several sources into one entry.
    val allDeals = scheduledDeals ++ unpublishedDeals ++ permanentDeals
    // 2. Transformar o modelo de dados em SolrDocuments
    val dealsDocs = allDeals.map {
      // new ObjectId rejects a string that is not a valid ObjectId hex, which aborts the whole
      // run.
      dealID =>
        // headOption yields None for an id with no Deal; such pairs are dropped by the withFilter
        // below.
        val dealDoc = (Deal where (_.deal_id eqs new ObjectId(dealID))).fetch().map {
          d =>
            // Arguments are positional and must follow DealDoc's parameter order. public is true
            // only if the flag is set and today lies within the publishing and expiration dates,
            // both inclusive. deal_page is None and page is empty here; setPages fills page
            // afterwards.
            new DealDoc(
              d.deal_id.toString,
              d.title.valueBox.getOrElse(""),
              d.short_title.valueBox.getOrElse(""),
              d.highlights.valueBox.getOrElse(""),
              d.buying_options.get.map(_.title.valueBox.getOrElse("")),
              DealSolr.getPartnerScore(d.account.get.formatted_url.value),
              Some(d.getPartnerName),
              Some(d.account.get.formatted_url.valueBox.getOrElse("")),
              d.partner_description.valueBox.getOrElse(""),
              if (d.branches.valueBox.isDefined && d.branches.valueBox.get.size > 0)
                Option(d.branches.value.map(_.neighborhood.value))
              else {
                // Fallback when there are no branches: use the deal address's neighborhood if it
                // is non-empty, otherwise the account's neighborhood rendered with toString.
                val neighborhoods_partner_str =
                  if (d.address.valueBox.isDefined) {
                    if (d.address.valueBox.get.neighborhood.valueBox.getOrElse("") != "")
                      d.address.valueBox.get.neighborhood.get
                    else d.account.get.neighborhood.toString
                  } else d.account.get.neighborhood.toString

                // Wrapped as a one-element list so it has the same shape as the branches case.
                Option(List(neighborhoods_partner_str))
              },
              Some(d.formatted_url.valueBox.getOrElse("")),
              Some(d.legacy_data.get.url_formatted_name.valueBox.getOrElse("")),
              Some(d.legacy_data.get.unified_discount_id.valueBox.getOrElse(0)),
              getImage(d.images.get),
              mainFullPrice(d.buying_options.get.filter(_.active.get)),
              minActiveSalePrice(d.buying_options.get.filter(_.active.get))._1,
              minActiveSalePrice(d.buying_options.get.filter(_.active.get))._2,
              d.phoenix_type.valueBox.getOrElse(""),
              d.phoenix_category.valueBox.getOrElse(""),
              d.marketing_campaign.valueBox,
              d.deal_disclosure.get.toString,
              d.one_year_promotion.valueBox.getOrElse(false),
              d.public.valueBox.getOrElse(false) &&
                today.compareTo(d.publishing_date.toDateMidnight) >= 0 && today.compareTo(d.expiration_date.toDateMidnight) <= 0,
              d.sold_out.valueBox.getOrElse(false),
              d.sold_units.valueBox.getOrElse(0),
              d.sold_units_by_contract.valueBox.getOrElse(0),
              Some(d.deal_format.valueBox.getOrElse("")),
              None,
              List(),
              d.ultra_brief_description.valueBox,
              d.tag_categories.value,
              d.tag_subcategories.value,
              d.tag_interests.value,
              d.tag_marketing.value,
              d.tag_regions.value
            )
        }.headOption
        (dealID, dealDoc)
    }.
      withFilter { case (dealID, dealDoc) => dealDoc.nonEmpty }.
      map { case (dealID, dealDoc) => dealDoc.get.setPages(pagesScheduled(dealID)) }
    // 3. Transformar o SolrDocuments em XML
    val dealsXMLDocs = dealsDocs.map(toXML(_))
    // 4. Adicionar no Solr
    addSolr(dealsXMLDocs)
  }

  /**
   * Some(score) only when a partner with this formatted_url exists and its show_score flag is set;
   * otherwise None.
   */
  def getPartnerScore(formatted_url: String) = {
    Partners.findByFormattedUrl(formatted_url) match {
      case Some(partnerCC) => if(partnerCC.show_score) Some(partnerCC.score) else None
      case _ => None
    }
  }

  /**
   * Picks the lowest-order image that is live right now; returns None if no image qualifies.
   */
  def getImage(images: List[DealImage]): Option[String] = {
    val nowStartDay = today.toUTCDateTime
    val nowEndDay = today.toUTCDateTime.plusDays(1).minusSeconds(1)

    // An image qualifies if it has neither date, or if its start is before now and its end is
    // after now.
    val currentImages = images.filter { image =>
      val emptyIsValid = image.start_date.valueBox.isEmpty && image.end_date.valueBox.isEmpty
      // A missing start defaults to the start of today, and a missing end to 23:59:59 today. A set
      // end date is extended to the last second of that day. So an image with only start =
      // yesterday runs from yesterday's midnight to the end of today.
      val filledIsValid = (image.start_date.valueBox.map(_.toUTCDateMidnight) openOr nowStartDay).isBefore(now.toUTCDateTime) &&
        (image.end_date.valueBox.map(_.toUTCDateMidnight.toDateTime.plusDays(1).minusSeconds(1)) openOr nowEndDay).isAfter(now.toUTCDateTime)
      emptyIsValid || filledIsValid
    }.sortBy(_.order.value).headOption

    currentImages match {
      case Some(img) => Some(img.image.value)
      case _ => None
    }
  }

  /**
   * Wraps all docs in one <add> request. commit=true makes them searchable once Solr answers. An
   * empty set still posts "<add></add>". The response body is only logged at debug level.
   */
  def addSolr(docs: Set[String]) {
    val queryParams = Map("commit" -> "true")

    val data = {
      "<add>" +
        docs.mkString +
        "</add>"
    }

    // "host:port" is split on ':' and only the first two parts are used; a value without ':' uses
    // the dispatch default port.
    val host =
      if (solrMaster.contains(":")) :/(solrMaster.split(":")(0), solrMaster.split(":")(1).toInt)
      else :/(solrMaster)

    val response =
      // POSTs the XML body to deals/update, with commit passed as a query parameter.
      Http(host / "deals/update" <<? queryParams << (data, "application/xml") >~ {
        source => mkString(source)
      })

    logger debug response
  }

  /**
   * Deletes every document in the deals core (query *:*) and commits, so the index is empty until
   * the next add.
   */
  def clearAllDailyDeals() {
    val queryParams = Map(
      "commit" -> "true")

    val data = {
      "<delete><query>*:*</query></delete>"
    }

    val host =
      if (solrMaster.contains(":")) :/(solrMaster.split(":")(0), solrMaster.split(":")(1).toInt)
      else :/(solrMaster)

    val response =
      Http(host / "deals/update" <<? queryParams << (data, "application/xml") >~ {
        source => mkString(source)
      })

    logger debug response
  }

  /**
   * Trims the keyword, splits it with split(""), escapes each piece and joins the pieces with "
   * AND ".
   */
  def splitKeyword(k: String): String = k.trim.split("").toList.map(escapeQueryChars) mkString " AND "

  /**
   * Puts a backslash before each Lucene query metacharacter and before whitespace, so "a+b c"
   * becomes "a\+b\ c" and is matched literally.
   */
  private def escapeQueryChars(s: String): String = {
    val sb = new StringBuilder
    s.foreach { c =>
      if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) >= 0 || Character.isWhitespace(c)) sb.append('\\')
      sb.append(c)
    }
    sb.toString
  }

  /**
   * Runs a filtered search and rebuilds each hit so that deal_page reflects the caller's context.
   * pageSearchContext is not sent to Solr; it only affects deal_page.
   */
  def searchDeals(keyword: String, page: Option[String],
                  neighborhoods_partner: List[String], dealType: String,
                  pageSearchContext: Option[String],
                  channel: Channel.Channel): List[DealDoc] = {
    // No field list is requested (List()).
    val jsonResponse = searchSolr(keyword, page, neighborhoods_partner, dealType, List(), channel)

    // Throws if the body is not JSON or does not fit SolrDealRootResponse.
    val solrRootResponse = parse(jsonResponse).extract[SolrDealRootResponse]
    if (solrRootResponse.response.nonEmpty && solrRootResponse.response.get.numFound > 0) {
      solrRootResponse.response.get.docs map {
        d =>
          val deal_page =
            // Keeps the context page if the hit is scheduled on it. For example, context
            // Some("sp") with page List("sp","rj") gives Some("sp"). Otherwise it uses page, or
            // dealType in lower case: None with "Local" gives Some("local").
            if (pageSearchContext.nonEmpty && d.page.nonEmpty && d.page.find(_.equals(pageSearchContext.get)).nonEmpty)
              pageSearchContext
            else Some(page getOrElse dealType.toLowerCase)

          // A new DealDoc is needed because deal_page is a val; all other fields are copied
          // unchanged.
          new DealDoc(d.id, d.title, d.short_title, d.highlights, d.buying_options_title, d.partner_score, d.partner_name,
            d.partner_url, d.partner_description, d.neighborhood_partner, d.formatted_url, d.legacy_url,
            d.unified_discount_id, d.image, d.main_full_price, d.main_sale_price, d.main_percentage_saved, d.deal_type,
            d.category, d.marketing_campaign, d.deal_disclosure, d.one_year_promotion, d.public, d.sold_out,
            d.sold_units, d.sold_units_by_contract, d.deal_format, deal_page, d.page, d.ultra_brief_description,
            d.tag_categories, d.tag_subcategories, d.tag_interests, d.tag_marketing, d.tag_regions
          )
      }
    } else {
      // Zero hits or a missing response both give an empty list.
      List()
    }
  }

  /**
   * Builds the edismax query from mandatory clauses. Neighborhoods are split on spaces, their
   * parts are ANDed and the neighborhoods are ORed: "Vila Mariana","Centro" gives
   * ((neighborhood_partner:Vila AND neighborhood_partner:Mariana) OR
   * (neighborhood_partner:Centro)).
   */
  private def searchSolr(keyword: String, page: Option[String],
    neighborhoods_partner: List[String], dealType: String,
    fields: List[String],
    channel: Channel.Channel): String = {
    // The last clause removes deals disclosed only to the other channel: a mobile channel excludes
    // Site, and any other channel excludes Aplicativo.
    val q = {
      "(" + splitKeyword(keyword) + ") " +
        //page
        { if (page.nonEmpty) "AND (page:" + escapeQueryChars(page.get) + ") " else "" } +
        //bairro parceiro
        { if (neighborhoods_partner.nonEmpty)
          " AND (" + neighborhoods_partner.map {
            n =>
              n.split(" ").toList.map {
                part =>
                  "neighborhood_partner:%s".format(escapeQueryChars(part))
              }.mkString("(", " AND ", ")")
          }.mkString(" OR ") +
          ") " else ""
        } +
        //deal_type
        { if (dealType != null && !dealType.equals("")) "AND (deal_type:" + escapeQueryChars(dealType) + ")" else "" } +
          //public
          " AND (public:true)" +
          //sem oferta exclusiva para o canal
          " AND NOT (deal_disclosure:\"" + { if (Channel.isMobileChannel(channel)) DealDisclosure.Site.toString else DealDisclosure.Aplicativo.toString } + "\")"
    }

    val qf = dealType match {
      case "Local" => ""
      case "Viagens" => ""
      case "Produtos" => ""
      case _ => ""
    }

    val queryParams = Map(
      "" -> q,
      "" -> "json",
      "" -> "edismax",
      "" -> qf,
      "" -> fields.mkString(","),
      "boost" -> "sold_units"
    )
    // Searches go to the slave host, parsed the same way as the master host in addSolr.
    val host =
      if (solrSlave.contains(":")) :/(solrSlave.split(":")(0), solrSlave.split(":")(1).toInt)
      else :/(solrSlave)
    Http(host / "deals/select" <<? queryParams >~ {
      source => mkString(source)
    })
  }

  /**
   * Simpler variant for mobile: there is no neighborhood or deal_type filter, and the page clause
   * also admits every Produtos or Viagens deal whatever its page.
   */
  private def mobileSearchSolr(keyword: String, page: Option[String],
                               fields: List[String],
                               channel: Channel.Channel): String = {
    val q = {
      "(" + splitKeyword(keyword) + ") " +
        //page
        { if (page.nonEmpty) "AND (page:" + escapeQueryChars(page.get) + " OR deal_type:Produtos OR deal_type:Viagens) " else "" } +
        //public
        " AND (public:true)" +
        //sem oferta exclusiva para o canal
        " AND NOT (deal_disclosure:\"" + { if (Channel.isMobileChannel(channel)) DealDisclosure.Site.toString else DealDisclosure.Aplicativo.toString } + "\")"
    }

    val qf = ""

    val queryParams = Map(
      "" -> q,
      "" -> "json",
      "" -> "edismax",
      "" -> qf,
      "" -> fields.mkString(","),
      "boost" -> "sold_units"
    )

    val host =
      if (solrSlave.contains(":")) :/(solrSlave.split(":")(0), solrSlave.split(":")(1).toInt)
      else :/(solrSlave)
    Http(host / "deals/select" <<? queryParams >~ {
      source => mkString(source)
    })
  }

  /**
   * Returns only the ids of matching deals, in Solr's ranking order. Zero hits or a missing
   * response give an empty list.
   */
  def mobileSearchDealIds(keyword: String, page: Option[String],
                          channel: Channel.Channel): List[String] = {
    val jsonResponse = mobileSearchSolr(keyword, page, List(""), channel)

    // Extracts into the id-only case classes, so the hits need only an id field.
    val solrRootResponse = parse(jsonResponse).extract[SolrDealIdRootResponse]
    if (solrRootResponse.response.nonEmpty && solrRootResponse.response.get.numFound > 0) {
      solrRootResponse.response.get.docs map {
        d =>
          d.id
      }
    } else {
      List[String]()
    }
  }

  /**
   * Renders one Solr <doc>. List fields emit one <field> element per value, so an empty list emits
   * none. None values are written as empty elements, except main_full_price, which is omitted, and
   * unified_discount_id, which defaults to 0.
   */
  def toXML(dealDoc: DealDoc): String = {
    ("<doc>" +
      "<field name=\"id\">" + stripNonValidXMLCharacters(dealDoc.id) + "</field>" +
      "<field name=\"title\">" + stripNonValidXMLCharacters(dealDoc.title) + "</field>" +
      "<field name=\"short_title\">" + stripNonValidXMLCharacters(dealDoc.short_title) + "</field>" +
      "<field name=\"highlights\">" + stripNonValidXMLCharacters(dealDoc.highlights) + "</field>" +
      { dealDoc.buying_options_title.map { bT => "<field name=\"buying_options_title\">" + stripNonValidXMLCharacters(bT) + "</field>" }.mkString } +
      "<field name=\"partner_score\">" + stripNonValidXMLCharacters(dealDoc.partner_score.getOrElse("").toString) + "</field>" +
      "<field name=\"partner_name\">" + stripNonValidXMLCharacters(dealDoc.partner_name.getOrElse("")) + "</field>" +
      "<field name=\"partner_url\">" + stripNonValidXMLCharacters(dealDoc.partner_url.getOrElse("")) + "</field>" +
      "<field name=\"partner_description\">" + stripNonValidXMLCharacters(dealDoc.partner_description) + "</field>" +
      { dealDoc.neighborhood_partner.getOrElse(List()).map { dP => "<field name=\"neighborhood_partner\">" + stripNonValidXMLCharacters(dP) + "</field>" }.mkString } +
      "<field name=\"deal_type\">" + stripNonValidXMLCharacters(dealDoc.deal_type) + "</field>" +
      "<field name=\"category\">" + stripNonValidXMLCharacters(dealDoc.category) + "</field>" +
      "<field name=\"marketing_campaign\">" + stripNonValidXMLCharacters(dealDoc.marketing_campaign.getOrElse("")) + "</field>" +
      "<field name=\"deal_disclosure\">" + stripNonValidXMLCharacters(dealDoc.deal_disclosure) + "</field>" +
      "<field name=\"one_year_promotion\">" + stripNonValidXMLCharacters(dealDoc.one_year_promotion.toString) + "</field>" +
      "<field name=\"public\">" + stripNonValidXMLCharacters(dealDoc.public.toString) + "</field>" +
      "<field name=\"sold_out\">" + stripNonValidXMLCharacters(dealDoc.sold_out.toString) + "</field>" +
      "<field name=\"sold_units\">" + stripNonValidXMLCharacters(dealDoc.sold_units.toString) + "</field>" +
      "<field name=\"sold_units_by_contract\">" + stripNonValidXMLCharacters(dealDoc.sold_units_by_contract.toString) + "</field>" +
      "<field name=\"deal_format\">" + stripNonValidXMLCharacters(dealDoc.deal_format.getOrElse("")) + "</field>" +
      "<field name=\"formatted_url\">" + stripNonValidXMLCharacters(dealDoc.formatted_url.getOrElse("")) + "</field>" +
      "<field name=\"legacy_url\">" + stripNonValidXMLCharacters(dealDoc.legacy_url.getOrElse("")) + "</field>" +
      "<field name=\"unified_discount_id\">" + stripNonValidXMLCharacters(dealDoc.unified_discount_id.getOrElse(0).toString) + "</field>" +
      "<field name=\"image\">" + stripNonValidXMLCharacters(dealDoc.image.getOrElse("")) + "</field>" +
      { if (dealDoc.main_full_price.nonEmpty) "<field name=\"main_full_price\">" + stripNonValidXMLCharacters(dealDoc.main_full_price.get) + "</field>" else "" } +
      "<field name=\"main_sale_price\">" + stripNonValidXMLCharacters(dealDoc.main_sale_price) + "</field>" +
      "<field name=\"main_percentage_saved\">" + stripNonValidXMLCharacters(dealDoc.main_percentage_saved) + "</field>" +
      { dealDoc.page.map { page => "<field name=\"page\">" + stripNonValidXMLCharacters(page) + "</field>" }.mkString } +
      "<field name=\"ultra_brief_description\">" + stripNonValidXMLCharacters(dealDoc.ultra_brief_description.getOrElse("")) + "</field>" +
      { dealDoc.tag_categories.map { tag => "<field name=\"tag_categories\">" + stripNonValidXMLCharacters(tag) + "</field>" }.mkString } +
      { dealDoc.tag_subcategories.map { tag => "<field name=\"tag_subcategories\">" + stripNonValidXMLCharacters(tag) + "</field>" }.mkString } +
      { dealDoc.tag_interests.map { tag => "<field name=\"tag_interests\">" + stripNonValidXMLCharacters(tag) + "</field>" }.mkString } +
      { dealDoc.tag_marketing.map { tag => "<field name=\"tag_marketing\">" + stripNonValidXMLCharacters(tag) + "</field>" }.mkString } +
      { dealDoc.tag_regions.map { tag => "<field name=\"tag_regions\">" + stripNonValidXMLCharacters(tag) + "</field>" }.mkString } +
      "</doc>")
  }

  /**
   * Joins lines with no separator, so the line breaks in a response body are dropped.
   */
  def mkString(s: scala.io.Source): String = {
    s.getLines().mkString
  }

  /**
   * escapeXml escapes XML markup characters, so values can be placed in element text without
   * breaking the <add> document.
   */
  def stripNonValidXMLCharacters(in: String): String = {
    StringEscapeUtils.escapeXml(in.replaceAll("", ""))
  }

}
