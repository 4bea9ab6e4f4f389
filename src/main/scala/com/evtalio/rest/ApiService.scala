/*
 * Maps REST paths and HTTP methods to calls into the service layer, and wraps every result through
 * answer into a RestResponse sent as JSON. Route values come from extractors such as PageParam,
 * DealParam and ObjectIdParam, which turn a path segment into a record or refuse it. Query
 * parameters come from small helpers that give an Option or a default value. Routes are tried in
 * the order they are written, so a more specific extractor written earlier takes a segment before
 * a generic one written later. Cookies set while a route runs go out with the answer.
 */
package com.evtalio
package rest

import java.io.File
import java.nio.file.Files

import net.liftweb.common._
import net.liftweb.http.{JsonResponse, LiftResponse, S}
import net.liftweb.http.provider.HTTPCookie
import net.liftweb.json._
import net.liftweb.util.BasicTypesHelpers.AsLong
import org.joda.time.DateMidnight

import deal.lib.helpers.PUDateHelpers.{parseISODateMidnight, parseISODateTime}
import deal.lib.S3Client
import deal.lib.search.SearchClientFactory
import com.foursquare.rogue.LiftRogue._
import deal.model.{Contract, Deal, Page, PageTypeBuilder, PageTypeEnum, PartnerScoreHelper, Scheduling, SpecialPartnerDAO, User}
import deal.model.builders.DealBuilder
import extractor._
import foursquare._
import integration.legacy.LegacyCouponClient
import legacy.Regions
import model._
import narnia.RelatedDeals
import rest.banner.Banners
import rest.dne.Ceps
import rest.tracking.{Tracking, TrackingEvent, TrackingRealtime, UserUpdate}
import solr.{DealSolr, PageSolr}
import user.{MailingList, Purchases, UserHelper, UserProfileHandler, Users}
import util._

/**
 * The REST API: one route a job, each a thin call into the service layer. Every answer is a
 * RestResponse whose code is also the HTTP status: a value answers 200, None 404, and an
 * exception goes through handleException.
 */
object ApiService extends PURestHelper {

  // the stored tests, read as ABTestCRUD reads them (listTests keeps them ten minutes in the JVM)
  private object abTests extends ABTestCRUD { def stored = listAll }

  /**
   * The order of the cases matters: a RestResponse is passed through unchanged, so a route can
   * pick its own code, while an Option or Box is unwrapped. For example, answer(None) becomes code
   * 404 with "Não encontrado", Some(x) becomes 200 with x, and Unit becomes 200 with no data.
   * Anything else, such as a List, is sent as the data.
   */
  private def answer(body: => Any): LiftResponse = {
    val rest = try body match {
      case r: RestResponse => r
      case None | Empty => RestResponse(404, Some("Não encontrado"), None)
      case Some(value) => RestResponse(200, None, Some(value))
      case Full(value) => RestResponse(200, None, Some(value))
      // The Failure's own message is sent with code 400.
      case f: Failure => RestResponse(400, Some(f.msg), None)
      case () => RestResponse(200, None, None)
      case value => RestResponse(200, None, Some(value))
    } catch handleException
    // The RestResponse is rendered to JSON, with JNull when it cannot be converted, and its code
    // is used as the HTTP status. S.responseCookies carries cookies added during the route, such
    // as the A/B test cookie.
    JsonResponse(anyToJValue(rest) openOr JNull, Nil, S.responseCookies, rest.code)
  }

  /**
   * Falls back to WEBSITE both when the parameter is missing and when Channel.find does not know
   * it.
   */
  private def channel = getParam("channel").flatMap(Channel.find).getOrElse(Channel.WEBSITE)

  /**
   * A missing width or height becomes 0.
   */
  private def dimension = Dimension(getIntParam("imgW").getOrElse(0), getIntParam("imgH").getOrElse(0))

  /**
   * toBoolean accepts only "true" or "false", in any case; any other value throws, and inside
   * answer that exception reaches handleException.
   */
  private def boolParam(name: String) = getParam(name).map(_.toBoolean)

  /**
   * A value that is not a number throws NumberFormatException, which handleException handles when
   * this is called inside answer.
   */
  private def doubleParam(name: String) = getParam(name).map(_.toDouble)

  // The filter of a page's deal list on a date, from the query parameters named as its fields
  private def dealsFilter(pageId: String, date: DateMidnight) = new DealsListFilterBuilder(DealsListFilter())
    .withPageId(pageId).withStartDate(date).withChannel(channel)
    .withDealType(getParam("dealType").map(PageTypeEnum.valueOf)).withPartner(getParam("partner"))
    .withCategory(getParams("categories"): _*).withSubcategory(getParams("subcategories"): _*)
    .withInterest(getParams("interests"): _*).withRegion(getParams("regions"): _*)
    .withMarketing(getParams("marketing"): _*).withStartTime(getParam("startTime")).withEndTime(getParam("endTime"))
    .withImmediateUse(boolParam("immediateUse")).withHideAdult(boolParam("hideAdult"))
    .withLat(doubleParam("lat")).withLng(doubleParam("lng")).withUserId(getParam("userId")).build()

  /**
   * An unknown status word gives None, the same as having no status parameter.
   */
  private def reservationStatus = getParam("status").flatMap(ReservationStatusEnglishParam.unapply)

  /**
   * A date that does not parse is dropped, as if the parameter were absent.
   */
  private def dateParam(name: String) = getParam(name).flatMap(parseISODateTime(_).toOption)

  serve {
    // DateParam(date) takes what is left of the path after the page, so this route needs both a
    // page and a date.
    case "deals" :: PageParam(page) :: DateParam(date) Get _ => answer {
      // The sort is matched by the enum value's name; an unknown or missing name gives RELEVANCE.
      val sort = getParam("sort").flatMap(s => DealsSort.values.find(_.toString == s)).getOrElse(DealsSort.RELEVANCE)
      // offset and limit are passed as Options, so a missing value leaves the choice to listDeals.
      val list = DealsListDelegate.use(sort, channel)
        .listDeals(dealsFilter(page.pageId.value, date), Nil, getIntParam("offset"), getIntParam("limit"))
      // hasMore comes from the listing itself, so the client can ask for the next offset.
      DealsResponse(list.deals.map(new DealParser(_).toTinyDeal(page, dimension, channel)), list.hasMore)
    }

    // Both routes render the same way, through mainDeal; only the extractor that finds the deal
    // differs.
    case "deal" :: DealParam(deal) :: Nil Get _ => answer(mainDeal(deal))
    case "deal" :: "url" :: DealUrlParam(deal) :: Nil Get _ => answer(mainDeal(deal))

    // Takes the filter values from the same query parameters that the deals route uses.
    case "tags" :: PageParam(page) :: Nil Get _ => answer {
      val f = dealsFilter(page.pageId.value, DateMidnight.now) // unused: count takes no date, it counts today's deals
      DealsTags.count(page, f.dealType, f.categories, f.subcategories, f.interests, f.regions, f.marketing,
        f.startTime, f.endTime, f.immediateUse, f.hideAdult)
    }

    // pageId is used as written, with no page lookup; an unknown page filter gives None and so a
    // 404.
    case "maildeals" :: pageId :: DateParam(date) Get _ => answer {
      PageFilterDAO.findPageFilter(pageId).map { filter =>
        // Deal ids that no longer resolve to a deal are dropped from the list, not reported.
        val deals = PageFilterDAO.dealsByPageFilter(filter, date).flatMap(d => Deals.findDealById(d.dealId))
        // hasMore is always false here: the whole filtered list is returned.
        MailDealsListResponse(pageId, deals.map(new DealParser(_).toMailDeal), false)
      }
    }

    case "related" :: dealId :: Nil Get _ => answer(RelatedDeals.findRelatedDeals(dealId).map(new DealParser(_).toDealVO))

    // Only the mobile or not mobile flag of the channel reaches the banner listing.
    case "banners" :: pageId :: DateParam(date) Get _ => answer(Banners.listBanners(pageId, date, Channel.isMobileChannel(channel)))

    case "partners" :: PartnerParam(partner) :: Nil Get _ => answer(partner)

    case "search" :: "deals" :: Nil Get _ => answer {
      DealSolr.searchDeals(getParam("q").getOrElse(""), getParam("page"), getParams("neighborhoods"),
        getParam("dealType").getOrElse(""), getParam("context"), channel)
    }
    // GET, POST and DELETE on the same path search, index and clear the deal index.
    case "search" :: "deals" :: Nil Post _ => answer(DealSolr.addDailyDeals())
    case "search" :: "deals" :: Nil Delete _ => answer(DealSolr.clearAllDailyDeals())

    case "search" :: "pages" :: Nil Get _ => answer(PageSolr.searchPages(getParam("q").getOrElse("")))
    case "search" :: "pages" :: Nil Post _ => answer(PageSolr.addPages)
    case "search" :: "pages" :: Nil Delete _ => answer(PageSolr.clearAllPages)

    // Pages start at 1. Each hit is decomposed with the default formats, then its source field is
    // replaced by a JObject built from hit.source, so the source fields go out in that form and
    // not as decompose would render them.
    case "search" :: Nil Get _ => answer(SearchClientFactory().execute(getParam("q").getOrElse(""), getIntParam("page").getOrElse(1))
      .map(hit => Extraction.decompose(hit)(DefaultFormats).replace("source" :: Nil, JObject(hit.source))))

    case "cep" :: "import" :: Nil Post _ => answer(Ceps.importCeps(getParam("file")))
    case "cep" :: cep :: Nil Get _ => answer(Ceps.find(cep))

    case "reservations" :: Nil Get _ => answer {
      // Parsed once here and shared by whichever lookup below is chosen.
      val (status, from, to) = (reservationStatus, dateParam("from"), dateParam("to"))
      (getParams("coupons"), getParam("dealId"), getParam("buyingOptionId"), getIntParam("companyId"), getIntParam("companyLocationId")) match {
        // Only the first criterion present is used, in this order: coupons, dealId,
        // buyingOptionId, companyId, companyLocationId. For example, ?dealId=1&companyId=2 lists
        // by deal only.
        case (coupons, _, _, _, _) if coupons.nonEmpty => Reservations.listByCouponCode(coupons, status, from, to).map(_.toCaseClass)
        case (_, Some(dealId), _, _, _) => Reservations.listByDealId(dealId, status, from, to).map(_.toCaseClass)
        case (_, _, Some(optionId), _, _) => Reservations.listByBuyingOptionId(optionId, status, from, to).map(_.toCaseClass)
        case (_, _, _, Some(companyId), _) => Reservations.listByCompanyIdAndStatus(companyId, status, from, to).map(_.toCaseClass)
        case (_, _, _, _, Some(locationId)) => Reservations.listByCompanyLocationIdAndStatus(locationId, status, from, to).map(_.toCaseClass)
        // With none of the five criteria given, the answer is 400 and names them.
        case _ => RestResponse(400, Some("coupons, dealId, buyingOptionId, companyId ou companyLocationId"), None)
      }
    }
    // Written before the prefixed route, so an id that ObjectIdParam accepts is looked up as a
    // reservation. An id that is neither accepted here nor prefixed matches no route here.
    case "reservations" :: ObjectIdParam(id) :: Nil Get _ => answer(Reservations.findById(id).map(_.toCaseClass))
    case "reservations" :: id :: Nil Get _ if id.startsWith("prereserva_") =>
      // The prefix is removed before the pre-reservation lookup.
      answer(Reservations.findPreReservation(id.stripPrefix("prereserva_")).map(_.toCaseClass))
    case "reservations" :: ObjectIdParam(id) :: ReservationStatusEnglishParam(status) :: Nil Put _ => answer {
      // force defaults to false; tz is passed through as given.
      Reservations.setStatusById(id, status, getParam("tz"), boolParam("force").getOrElse(false)).map(_.toCaseClass)
    }
    case "reservations" :: Nil Delete _ => answer(Reservations.cancel(None, getParam("coupon"), getParam("tz")))
    // Unlike the lookups above, any id string is accepted here and handed to cancel.
    case "reservations" :: id :: Nil Delete _ => answer(Reservations.cancel(Some(id), getParam("coupon"), getParam("tz")))
    // An unknown id gives None, so no mail is sent and the answer is 404.
    case "reservations" :: ObjectIdParam(id) :: "mail" :: Nil Post _ => answer(Reservations.findById(id).map(ReservationMail.send))

    case "coupons" :: code :: Nil Get _ => answer(LegacyCouponClient.details(code))

    // The published result is rendered through mainDeal, as the deal routes do.
    case "deal" :: DealParam(deal) :: "publish" :: Nil Post _ => answer(deal.publish(true).map(mainDeal))

    case "contracts" :: id :: "deal" :: Nil Post _ => answer {
      Contract.findBySalesforceId(id).map { contract =>
        // The deal is built from the contract and saved before its id is returned, so the answer
        // carries the id of a stored deal.
        val deal = DealBuilder.build(contract)
        deal.save
        deal.deal_id.value.toString
      }
    }

    // Only the first uploaded file is used; a request without one gives None and so a 404.
    case "images" :: Nil Post req => answer {
      req.uploadedFiles.headOption.map { upload =>
        // The upload's name is used as the temp file's suffix, and the bytes are written there
        // before sending.
        val file = File.createTempFile("upload", upload.fileName)
        Files.write(file.toPath, upload.file)
        // finally deletes the temp file whether or not the send throws; an exception still reaches
        // handleException.
        try S3Client.createClient.sendFile(upload.fileName, file) finally file.delete()
        "%s/%s".format(S3Client.createClient.getBucketUrl, upload.fileName)
      }
    }

    // A body that does not extract to TrackingEvent throws, and the exception goes through
    // handleException.
    case "tracking" :: Nil JsonPost json -> _ => answer {
      val event = json.extract[TrackingEvent]
      // The event is queued first, then its pageview and click parts are pushed when present, and
      // the answer is what trackPageview returns.
      TrackingRealtime.queueEvent(event)
      event.pageviewEvent.foreach(Tracking.pushPageview)
      event.clickEvent.foreach(Tracking.pushClick)
      TrackingRealtime.trackPageview(event)
    }
    case "tracking" :: "visitors" :: Nil Get _ => answer {
      // The path is split on "/", so "a/b" becomes List("a", "b"), while "/a" becomes List("",
      // "a") with an empty first segment.
      val path = getParam("path").map(_.split("/").toList).getOrElse(Nil)
      // With minutes, the count covers only that many recent minutes; without it the overall count
      // is used.
      getIntParam("minutes").map(TrackingRealtime.getVisitorsCountLastMinutes(_, path: _*))
        .getOrElse(TrackingRealtime.getVisitorsCount(path: _*))
    }
    case "tracking" :: "deal" :: dealId :: Nil Get _ => answer {
      // The A/B test cookie value, if any, is passed along with the deal lookup.
      val puab = S.findCookie(ABTEST_COOKIE).flatMap(_.value).toOption
      (getParam("page"), getParam("date").flatMap(parseISODateMidnight(_).toOption)) match {
        // Both page and a date that parses are needed for the per-page figures; otherwise the
        // deal's overall figures are returned.
        case (Some(page), Some(date)) => TrackingRealtime.getDealInfoByPage(dealId, page, date, puab)
        case _ => TrackingRealtime.getDealInfo(dealId, puab)
      }
    }
    case "tracking" :: "users" :: userId :: Nil Get _ => answer(Tracking.getUserInfo(userId))
    case "tracking" :: "process" :: Nil Post _ => answer {
      val limit = getIntParam("limit").getOrElse(100)
      // The same limit, 100 by default, is used for both runs; tracking runs before user updates,
      // and the answer is the result of UserUpdate.process.
      Tracking.process(limit)
      UserUpdate.process(limit)
    }

    case "abtests" :: Nil Get _ => answer(abTests.stored)
    case "abtests" :: "mine" :: Nil Get _ => answer {
      // The current cookie value, if any, goes to getTest, and the chosen test is written back to
      // the cookie with path "/".
      val test = ABTestDistribuition.getTest(S.findCookie(ABTEST_COOKIE).flatMap(_.value).toOption)
      test.foreach(t => S.addCookie(HTTPCookie(ABTEST_COOKIE, t).setPath("/")))
      test
    }
    case "abtests" :: Nil JsonPost json -> _ => answer(abTests.addTest(json.extract[ABTestConfig]))
    // A test name not among the stored tests gives None, so nothing is changed and the answer is
    // 404.
    case "abtests" :: name :: "inactivate" :: Nil Put _ => answer(abTest(name).map(abTests.inactivateTest))
    case "abtests" :: name :: Nil Delete _ => answer(abTest(name).map(abTests.removeTest))

    case "foursquare" :: "auth" :: Nil Get _ => answer {
      // With a code, the code is validated; without one, the authentication URL is returned
      // wrapped in Some, so the answer is 200.
      getParam("code").map(Foursquare.validateCode).getOrElse(Some(Foursquare.authenticationUrl))
    }
    case "foursquare" :: "specials" :: Nil JsonPost json -> _ => answer(Specials.add(json.extract[SpecialRequest]))
    case "foursquare" :: "specials" :: Nil Get _ => answer(Specials.list(getParam("foursquare_id").getOrElse("")))
    case "foursquare" :: "campaigns" :: Nil JsonPost json -> _ => answer(Campaigns.add(json.extract[CampaignRequest]))
    case "foursquare" :: "campaigns" :: id :: "start" :: Nil Post _ => answer(Campaigns.start(id, dateParam("startAt").map(_.toDate)))
    case "foursquare" :: "campaigns" :: id :: "end" :: Nil Post _ => answer(Campaigns.end(id))
    case "foursquare" :: "campaigns" :: id :: Nil Delete _ => answer(Campaigns.delete(id))
    case "foursquare" :: "campaigns" :: Nil Get _ => answer(Campaigns.find(getParam("specialId").getOrElse("")))
    case "foursquare" :: "venues" :: id :: Nil Get _ => answer(Venues.getVenue(id))

    // AsLong matches only numeric ids; any other segment does not match these user routes.
    case "users" :: AsLong(uid) :: "mailinglists" :: Nil Get _ => answer {
      Map("mailinglists" -> MailingList.getMailingListIdsByUser(uid), "profile" -> UserProfileHandler.find(uid))
    }
    case "users" :: AsLong(uid) :: "mailinglists" :: Nil Put _ => answer {
      // ids that are not numbers are dropped without error; the answer is the list read back after
      // registering.
      MailingList.registerMailingList(uid, getParams("ids").flatMap(AsLong.unapply))
      MailingList.getMailingListIdsByUser(uid)
    }
    case "users" :: AsLong(uid) :: "regions" :: Nil Get _ => answer(Purchases.purchaseRegionsByUser(uid))
    case "users" :: AsLong(uid) :: "facebook" :: Nil Get _ => answer(Users.getFacebookUserId(uid))
    // An email that is missing or matches no user gives a 404, and no token is sent.
    case "users" :: "logintoken" :: Nil Post _ => answer(getParam("email").flatMap(User.findByEmail(_)).map(User.sendLoginToken))
    case "users" :: "lookup" :: Nil Get _ => answer {
      // Each lookup is tried in turn — email, phone, token, auth — and the first that finds an
      // account is the answer.
      UserHelper.getUserAccountIdByEmail(getParam("email")) orElse
        UserHelper.getUserAccountIdByLoginPhone(getParam("phone")) orElse
        UserHelper.getUserAccountIdByToken(getParam("token")) orElse
        UserHelper.getUserAccountIdByAuthToken(getParam("auth"))
    }

    case "regions" :: Nil Get _ => answer {
      // mailing defaults to false, which lists all regions with no filter.
      if (boolParam("mailing").getOrElse(false)) Regions.mailingListRegions() else Regions.allRegionsNoFilter()
    }

    case "promocodes" :: code :: Nil Get _ => answer(Marketing.getPromocode(code))

    case "mail" :: "alert" :: Nil Post _ => answer {
      // Missing subject, title or text become empty strings, so the mail is sent anyway.
      AlertMailClient.send(getParam("assunto").getOrElse(""), getParam("titulo").getOrElse(""), getParam("texto").getOrElse(""))
    }
    case "mail" :: "app" :: Nil Post _ => answer {
      (getParam("email"), getParam("device"), getParam("dealLink")) match {
        // All three parameters are required; if any is missing the answer is 400 and names them.
        case (Some(email), Some(device), Some(dealLink)) => DownloadAppMail.send(email, device, dealLink)
        case _ => RestResponse(400, Some("email, device e dealLink"), None)
      }
    }

    // Lookups and batches
    case "pages" :: Nil Get _ => answer {
      // With type, the pages of that type are listed with limit and offset; without it, every page
      // is returned.
      getParam("type").map(Page.getPages(_, getIntParam("limit"), getIntParam("offset"))).getOrElse(Page.getAllPages)
    }
    case "regions" :: "nearest" :: Nil Get _ => answer {
      (doubleParam("lat"), doubleParam("lng")) match {
        // Both coordinates must be present and numeric; a value that is not a number throws inside
        // doubleParam.
        case (Some(lat), Some(lng)) => Regions.nearestRegion(lat, lng)
        case _ => RestResponse(400, Some("lat e lng"), None)
      }
    }
    case "categories" :: CategoryParam(category) :: Nil Get _ => answer(category)
    case "tag" :: TagParam(tag) :: Nil Get _ => answer(tag.asJValue)
    case "taglists" :: kind :: Nil Get _ => answer {
      import deal.model._
      (kind match {
        case "categories" => Some(CategoryTags.allCategories)
        case "subcategories" => Some(SubcategoryTags.allSubcategories)
        case "interests" => Some(InterestTags.allInterests)
        case "regions" => Some(RegionTags.allRegions)
        case "zones" => Some(ZoneTags.allZones)
        case "marketing" => Some(MarketingTags.allMarketingTags)
        case "roots" => Some(Tags.roots)
        // An unknown kind gives None and so a 404; each tag is sent as its JValue.
        case _ => None
      }).map(_.map(_.asJValue))
    }
    case "pagetypes" :: pageType :: "categories" :: Nil Get _ => answer {
      // visible defaults to false, which lists every category of the page type.
      if (boolParam("visible").getOrElse(false)) PageTypeBuilder.visiblePageTypeCategories(pageType)
      else PageTypeBuilder.pageTypeCategories(pageType)
    }
    case "deal" :: "legacy" :: DealLegacyUrlParam(deal) :: Nil Get _ => answer(mainDeal(deal))
    case "search" :: "deals" :: "mobile" :: Nil Get _ => answer(DealSolr.mobileSearchDealIds(getParam("q").getOrElse(""), getParam("page"), channel))
    // Tried before the slug route, so a slug that ObjectIdParam accepts is looked up as an id.
    case "specialpartners" :: ObjectIdParam(id) :: Nil Get _ => answer(SpecialPartnerDAO.findById(id.toString).map(_.asJValue))
    case "specialpartners" :: slug :: Nil Get _ => answer(SpecialPartnerDAO.findBySlug(slug).map(_.asJValue))
    case "coupons" :: code :: "reservation" :: Nil Get _ => answer(Reservations.findLatestByCouponCode(code).map(_.toCaseClass))
    case "foursquare" :: "venues" :: venueId :: "campaign" :: Nil Get _ => answer {
      // A missing title gives 400; the venue id comes from the path.
      getParam("title").map(Campaigns.findByVenueAndTitle(venueId, _)).getOrElse(RestResponse(400, Some("title"), None))
    }
    case "partners" :: "scores" :: Nil Post _ => answer {
      val limit = getIntParam("limit")
      // The three steps run in this order: caching, then finding or creating partners, then
      // updating scores. The limit goes to findOrCreatePartners as an Option but to updateScores
      // as 100 when missing. The answer is 200 with no data.
      PartnerScoreHelper.cachePartnersWithoutRecord()
      PartnerScoreHelper.findOrCreatePartners(limit)
      PartnerScoreHelper.updateScores(limit.getOrElse(100))
      ()
    }
    case "related" :: dealId :: "cache" :: Nil Post _ => answer(RelatedDeals.warmUpCache(dealId))
  }

  /**
   * Read only inside route bodies, which run at request time after the object has finished
   * initialising; a use directly in the object body above this line would see null.
   */
  private val ABTEST_COOKIE = ABTestDistribuition.ABTEST_COOKIE_NAME

  /**
   * Matches the stored tests by exact name; the first match is returned.
   */
  private def abTest(name: String) = abTests.stored.find(_.name == name)

  // A deal rendered for the page the request names, or for a page it is scheduled on
  private def mainDeal(deal: Deal) =
    // The page query parameter wins. Otherwise the page of the first Scheduling whose deals list
    // holds this deal's id is used, and PageParam.unapply must then resolve it, or the result is
    // None and the answer 404.
    getParam("page").orElse(Scheduling.where(_.deals contains deal.deal_id.value.toString).get().map(_.page.value))
      .flatMap(PageParam.unapply).map(page => new DealParser(deal).toMainDeal(page, dimension, channel))
}
