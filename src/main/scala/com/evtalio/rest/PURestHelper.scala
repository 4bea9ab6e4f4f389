/*
 * Adds JSON conversion and error mapping to REST handlers. Results are decomposed to JSON with the
 * date serializers and may be trimmed by the request's "fl" parameter. Exceptions become status
 * responses.
 */
package com.evtalio
package rest

import net.liftweb.json._
import net.liftweb.common._
import net.liftweb.util.Helpers._
import net.liftweb.http.{S, Req, RequestType}
import net.liftweb.http.rest.RestHelper
import net.liftweb.json.JsonAST.{JObject, JArray, JValue}

import model.BookingException

trait PURestHelper extends RestHelper with SHelper {
    override protected def anyToJValue(in: Any): Box[JValue] = {
        // tryo turns any exception from decomposition or filtering into a Failure instead of
        // throwing it.
        tryo {
            implicit def formats = DefaultFormats + ext.DateMidnightSerializer + ext.DateTimeSerializer
            var jval: JValue = Extraction.decompose(in)
            // Optional comma-separated "fl" parameter keeps only the listed fields of "response"
            val filters: List[String] = S.param("fl").map(_.split(",").toList).getOrElse(Nil)
            // With no fl parameter the decomposed value is returned untouched. For example,
            // fl=id,name on an array of objects keeps only id and name in each object, and
            // elements that aren't objects pass through as they are.
            if (filters.nonEmpty) {
                val filtered = jval \\ "response" match {
                    case JObject(list) => JObject(list.filter(l => filters.contains(l.name)))
                    case JArray(list) => {
                        JArray(
                            list.map {
                                case (JObject(list)) => JObject(list.filter(l => filters.contains(l.name)))
                                case any => any
                            }
                        )
                    }
                    case any => any
                }
                // The filtered value is put back only at the top-level "response" path.
                jval = jval.replace("response" :: Nil, filtered)
            }
            jval
        }
    }

    val handleException: PartialFunction[Throwable, RestResponse] = {
        // BookingException maps to 400 and any other Throwable to 500, each with the exception
        // message. The Throwable case must stay last, since it would match both.
        case ex: BookingException => RestResponse(400, Some(ex.getMessage), None)
        case ex: Throwable => RestResponse(500, Some(ex.getMessage), None)
    }

    implicit def req2ReqImproved(requestType: RequestType) = new RequestTypeImproved(requestType)
}
