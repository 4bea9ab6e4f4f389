package com.evtalio.phoenix.integration.inner

import com.evtalio.rest.client.HttpClient
import net.liftweb.util.Props

case class ShortenUrlData(url: String)

/** The shortener's reply: status_code 200 with the short address in data.url. */
case class ShortenUrlResponse(status_code: Int, data: ShortenUrlData)

/**
 * Client of the URL shortener at the setting `shortener.host` (host:port). A failed call or a reply
 * that is not of that shape throws.
 */
trait ShortenUrlClient extends HttpClient {
  def host: String = Props.get("shortener.host") openOr "127.0.0.1:8091"

  def shorten(longUrl: String): ShortenUrlResponse =
    get(host, "/v3/shorten", Map("longUrl" -> longUrl, "format" -> "json"), Some(5000))
      .extractJson[ShortenUrlResponse](e => throw e)
}

object ShortenUrlClient extends ShortenUrlClient
