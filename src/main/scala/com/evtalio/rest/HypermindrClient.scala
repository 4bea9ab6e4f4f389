package com.evtalio.rest

import com.evtalio.rest.client.HttpClient
import net.liftweb.util.Props

/**
 * Client of the Hypermindr recommendation service at the settings `hypermindr.host` and
 * `hypermindr.port`. It waits 2 seconds at most; a failed call throws, and so does an answer that
 * is not a success (HypermindrException).
 */
trait HypermindrClient extends HttpClient {
  def host: String = "%s:%s".format(Props.get("hypermindr.host") openOr "127.0.0.1", Props.get("hypermindr.port") openOr "8092")

  /** The ids of the deals recommended to the user on the filter's page, best first. */
  def listDeals(user: String, limit: Int, channel: String, filter: DealsListFilter): List[String] =
    get(host, "/recommendations", Map("user" -> user, "limit" -> limit.toString, "channel" -> channel,
      "page" -> filter.pageId.getOrElse("")), Some(2000))
      .extractJson[HypermindrResponse](e => throw e) match {
      case HypermindrResponse(HypermindrResult(true, resources, _)) => resources
      case HypermindrResponse(HypermindrResult(false, _, message)) =>
        throw new HypermindrException(message getOrElse "Hypermindr answered without success")
    }
}

object HypermindrClient extends HypermindrClient
