/*
 * Wraps the Foursquare OAuth flow and the REST endpoints for specials, campaigns and venues, with
 * case classes that mirror the JSON bodies lift-json extracts. The trait Foursquare reads client
 * settings from Props, trades an OAuth code for an access token cached in Redis, and builds the
 * base query parameters each call sends. Specials, Campaigns and Venues mix it with HttpClient to
 * GET or POST against the API host. Until validateCode has cached a token, calls send oauth_token
 * with no value.
 */
package com.evtalio.rest.foursquare

import java.text.SimpleDateFormat
import java.util.{Date, GregorianCalendar, Calendar}
import net.liftweb.util.Props
import dispatch.classic._
import com.evtalio.rest.client.HttpClient
import com.evtalio.util.Loggable
import net.liftweb.json.{DefaultFormats, parse}
import com.evtalio.deal.config.{RedisCache, RedisCacheKeys}

/**
 * *********************************************************************************************
 * Foursquare REST API
 * API URL ...................: api.foursquare.com
 * *********************************************************************************************
 */

case class FoursquareAuthRequest(client_id: String, client_secret: String, redirect_uri: String)

/**
 * The token is an Option so extraction still succeeds when the field is absent, and validateCode
 * then returns None.
 */
case class FoursquareAuthResponse(access_token: Option[String])

case class SpecialRequest(
                           name: String,
                           text: String,
                           `type`: String = "offer",
                           value: Double,
                           cost: Double,
                           images: String,
                           purchaseUrl: String,
                           exitUrl: String
                           )

/* Special Add */
case class Special(id: Option[String], `type`: Option[String], message: Option[String],
                   description: Option[String], finePrint: Option[String], unlocked: Option[Boolean], icon: Option[String],
                   title: Option[String], state: Option[String], progress: Option[String], progressDescription: Option[String],
                   detail: Option[String], target: Option[String], friendsHere: Option[String]
                    )

case class SpecialResponse(special: Special)

/**
 * Matches the nesting {"response": {"special": {...}}} of the add reply.
 */
case class FoursquareSpecialResponse(response: SpecialResponse)

/* Special List */
case class SpecialListItem(id: Option[String], name: Option[String], title: Option[String], text: Option[String])

case class SpecialList(counter: Option[Int], items: List[SpecialListItem])

case class SpecialListWrap(specials: SpecialList)

/**
 * Matches the nesting response.specials.items that Specials.list reads.
 */
case class SpecialListResponse(response: SpecialListWrap)

/* Campaign Add */
case class CampaignRequest(specialId: String, venueIds: List[String], startAt: Date, endAt: Date)

case class Campaign(id: String)

case class CampaignResponse(campaign: Campaign)

case class FoursquareCampaignResponse(response: CampaignResponse)

/* Campaign List */
case class CampaignListItem(id: Option[String], specialId: Option[String])

case class CampaignList(counter: Option[Int], items: List[CampaignListItem])

case class CampaignListWrap(campaigns: CampaignList)

/**
 * Matches the nesting response.campaigns.items that Campaigns.find reads.
 */
case class CampaignListResponse(response: CampaignListWrap)

/* Venue Detail */
case class VenueLocation(
                          address: Option[String], lat: Option[Double], lng: Option[Double], city: Option[String],
                          state: Option[String], country: Option[String]
                          )

case class Venue(id: String, location: VenueLocation)

case class VenueResponse(venue: Venue)

/**
 * Matches the nesting response.venue of the venue detail reply.
 */
case class VenueMetaResponse(response: VenueResponse)

trait Foursquare extends Loggable {
  /**
   * Implicit formats used by the extract call in validateCode.
   */
  implicit def formats = DefaultFormats

  /**
   * Built once per instance from Props; any missing key falls back to the placeholder shown.
   */
  val request = FoursquareAuthRequest(
    Props.get("foursquare.client_id").openOr("YOUR_FOURSQUARE_CLIENT_ID"),
    Props.get("foursquare.client_secret").openOr("YOUR_FOURSQUARE_CLIENT_SECRET"),
    Props.get("foursquare.redirect_uri").openOr("https://account.example/foursquare/auth")
  )
  val fsqHost = Props.get("foursquare.host") openOr "foursquare.com"
  val apiHost = Props.get("foursquare.api.host") openOr "api.foursquare.com"

  /**
   * OAuth host over HTTPS on a configurable port (default 443); apiFoursquareHost uses the default
   * port.
   */
  def authFoursquareHost = :/(fsqHost, Props.getInt("foursquare.port", 443)).secure

  def apiFoursquareHost = :/(apiHost).secure

  /* Foursquare OAuth URLs */
  def authenticationUrl: String = authenticationUrl(request)

  /**
   * Only client_id and redirect_uri are substituted into the URL; the host is written into the
   * string.
   */
  def authenticationUrl(request: FoursquareAuthRequest): String = {
    ("https://foursquare.com/oauth2/authenticate" +
      "?client_id=%s" +
      "&response_type=code" +
      "&redirect_uri=%s").format(request.client_id, request.redirect_uri)
  }

  /**
   * Exchanges the code for a token, caches it in Redis under foursquareAccessToken so accessToken
   * and baseParams pick it up, and returns it. Any Throwable, from the network or from parsing, is
   * logged and turned into None.
   */
  def validateCode(code: String): Option[String] = {
    val params = Map[String, String](
      "client_id" -> request.client_id,
      "client_secret" -> request.client_secret,
      "redirect_uri" -> request.redirect_uri,
      "grant_type" -> "authorization_code",
      "code" -> code
    )
    try {
      // <<? puts params in the query string; >~ reads the body as a Source, and its lines are
      // joined into one JSON string.
      val json = Http(authFoursquareHost / "oauth2" / "access_token" <<? params >~ (_.getLines().mkString))
      val response = parse(json).extract[FoursquareAuthResponse]
      // With no token nothing is written, so an earlier cached token stays in Redis.
      if (response.access_token.nonEmpty) {
        val redis = RedisCache.instance
        redis.set(RedisCacheKeys.foursquareAccessToken, response.access_token.get)
        response.access_token
      } else {
        None
      }
    }
    catch {
      case e: Throwable => {
        logger.error("Erro na chamada de %s/oauth2/access_token".format(authFoursquareHost), e)
        None
      }
    }
  }

  /* Foursquare API URLs */
  def accessToken: Option[String] = {
    // None until validateCode has stored a token under this key.
    RedisCache.instance.get(RedisCacheKeys.foursquareAccessToken)
  }

  /**
   * Starts from oauth_token, v (today as yyyyMMdd) and locale "pt", then adds the caller's pairs
   * in order, so a later pair with the same key replaces an earlier one: baseParams("locale" ->
   * "en") sends locale=en.
   */
  def baseParams(params: (String, String)*): Map[String, String] = {
    // Tail-recursive fold that adds each pair to the map in order.
    def addParams(p: Map[String, String], in: List[(String, String)]): Map[String, String] = {
      in match {
        case Nil => p
        case head :: tail => {
          addParams(p + head, tail)
        }
      }
    }

    addParams(
      Map(
        "oauth_token" -> accessToken.getOrElse(""),
        "v" -> new SimpleDateFormat("yyyyMMdd").format(new Date),
        "locale" -> "pt"
        ), params.toList
      )
  }
}

/**
 * Gives direct access to the OAuth helpers without HttpClient.
 */
object Foursquare extends Foursquare {}

object Specials extends Foursquare with HttpClient {
  /*
   * Adicionar um novo special a um estabelecimento
   */
  def add(request: SpecialRequest): FoursquareSpecialResponse = {
    val params = baseParams(
      "name" -> request.name,
      "text" -> request.text,
      "type" -> request.`type`,
      "value" -> request.value.toString,
      "cost" -> request.cost.toString,
      "images" -> request.images.replaceAll("http://", "https://"),
      "purchaseUrl" -> request.purchaseUrl,
      "exitUrl" -> request.exitUrl
    )
    // On failure the handler logs and throws SpecialsException, so add never returns a partial
    // result; oauth_token is dropped from the map so the token stays out of logs and messages.
    postSecure(apiHost, "/v2/specials/add", params).extractJson[FoursquareSpecialResponse]({
      e =>
        logger.error("Erro ao adicionar special no 4sq [params = %s]".format((params - "oauth_token").mkString(", ")), e)
        throw new SpecialsException("Could not ADD special. Params = %s".format((params - "oauth_token").mkString(", ")), e)
    })
  }

  /**
   * Lists the venue's active specials; a failed call yields an empty list.
   */
  def list(foursquare_id: String): List[SpecialListItem] = {
    val params = baseParams(
      "venueId" -> foursquare_id,
      "status" -> "active"
    )

    try {
      val response = getSecure(apiHost, "/v2/specials/list", params).extractJson[SpecialListResponse]({
        e =>
          logger.error("Erro ao listar specials no 4sq [params = %s]".format((params - "oauth_token").mkString(", ")), e)
          throw new SpecialsException("Could not LIST special. Params = %s".format((params - "oauth_token").mkString(", ")), e)
      })

      response.response.specials.items
    }
    catch {
      // Only the SpecialsException thrown by the handler is caught; other exceptions propagate.
      case e: SpecialsException => List()
    }
  }
}

object Campaigns extends Foursquare with HttpClient {
  /*
   * Adicionar campanha
   */
  def add(request: CampaignRequest): FoursquareCampaignResponse = {
    // Moves the end forward one day through Calendar, which rolls months: an endAt of the 31st at
    // 10:00 is sent as the 1st of the next month at 10:00.
    val endAt = new GregorianCalendar()
    endAt.setTime(request.endAt)
    endAt.add(Calendar.DAY_OF_MONTH, 1) //soma um dia ao fim da campanha
    // All venue ids go in one comma-separated venueId value.
    val params = baseParams(
      "specialId" -> request.specialId,
      "venueId" -> request.venueIds.mkString(","),
      "startAt" -> dateToSeconds(request.startAt),
      "endAt" -> dateToSeconds(endAt.getTime)
    )
    postSecure(apiHost, "/v2/campaigns/add", params).extractJson[FoursquareCampaignResponse]({
      e =>
        logger.error("Erro ao adicionar campaign no 4sq [params = %s]".format((params - "oauth_token").mkString(", ")), e)
        throw new CampaignsException("Could not ADD campaign. Params = %s".format((params - "oauth_token").mkString(", ")), e)
    })
  }

  /*
   * Deletar uma campanha
   */
  def delete(campaignId: String) {
    // call runs the request without reading a body; failure is logged and rethrown as
    // CampaignsException.
    postSecure(apiHost, "/v2/campaigns/%s/delete".format(campaignId), baseParams()).call({
      e =>
        logger.error("Erro ao remover campaign no 4sq [campaignId = %s]".format(campaignId), e)
        throw new CampaignsException("Could not DELETE campaign #%s".format(campaignId), e)
    })
  }

  /*
   * Iniciar uma campanha
   */
  def start(campaignId: String, startAt: Option[Date]) {
    // With no startAt the parameter is left out entirely.
    postSecure(apiHost, "/v2/campaigns/%s/start".format(campaignId),
      if (startAt.nonEmpty) baseParams("startAt" -> dateToSeconds(startAt.get)) else baseParams()
    ).call({
      e =>
        logger.error("Erro ao iniciar campaign no 4sq [campaignId = %s]".format(campaignId), e)
        throw new CampaignsException("Could not START campaign #%s".format(campaignId), e)
    })
  }

  /*
   * Finaliza uma campanha
   */
  def end(campaignId: String) {
    // Same pattern as delete, on the end path.
    postSecure(apiHost, "/v2/campaigns/%s/end".format(campaignId), baseParams()).call({
      e =>
        logger.error("Erro ao finalizar campaign no 4sq [campaignId = %s]".format(campaignId), e)
        throw new CampaignsException("Could not END campaign #%s".format(campaignId), e)
    })
  }

  /*
   * Listar campanhas
   */
  def find(specialId: String): Option[CampaignListItem] = {
    val params = baseParams(
      "specialId" -> specialId,
      "status" -> "active"
    )

    val response = try {
      getSecure(apiHost, "/v2/campaigns/list", params).extractJson[CampaignListResponse]({
        e =>
          logger.error("Erro ao listar campaigns no 4sq [params = %s]".format((params - "oauth_token").mkString(", ")), e)
          throw new CampaignsException("Could not LIST campaign. Params = %s".format((params - "oauth_token").mkString(", ")), e)
      }).response.campaigns.items
    }
    catch {
      // Only the CampaignsException from the handler becomes an empty list; other errors
      // propagate.
      case e: CampaignsException => List()
    }
    response match {
      case List() => None
      // Any campaigns after the first are ignored.
      case x => Option(x.head)
    }
  }

  /*
   * Método que busca a campanha pelo estabelecimento e título
   */
  def findByVenueAndTitle(venueId: String, title: String): Option[CampaignListItem] = {
    val list = Specials.list(venueId).filter({
      item =>
        // A special with no text compares as "", so an empty title matches it.
        item.text.getOrElse("").equals(title)
    })
    list match {
      case List() => None
      // Uses the first matching special only; id.get throws if that special came back without an
      // id.
      case x => find(x.head.id.get)
    }
  }
}

object Venues extends Foursquare with HttpClient {
  def getVenue(venue_id: String): Option[VenueMetaResponse] = {
    // The handler returns null on failure and Option(null) is None, so errors give None instead of
    // an exception.
    Option(getSecure(apiHost, "/v2/venues/%s".format(venue_id), baseParams()).extractJson[VenueMetaResponse]({
      e =>
        logger.error("Erro ao encontrar venue no 4sq [venue_id = %s]".format(venue_id), e)
        null
    }))
  }
}
