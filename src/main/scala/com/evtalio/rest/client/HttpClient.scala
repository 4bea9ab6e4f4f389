package com.evtalio.rest.client

import net.liftweb.json.{DefaultFormats, parse}
import java.util.Date
import dispatch.classic._

import com.evtalio.util.Loggable

/**
 * Handlers are responsible for doing the actual request. 
 */
class HttpHandler(val req: Request, val params: Map[String, String], timeout: Option[Int]) extends Loggable {

  implicit def formats = DefaultFormats

  /**
   * Here the timeout is already in milliseconds and sets both the connect and socket limits; None
   * keeps Dispatch defaults.
   */
  val http = timeout match {
    case Some(timeoutMillis) =>

      //FIXME: ver uma forma melhor de disparar http
      new dispatch.classic.Http {
        client.getParams.setParameter("http.connection.timeout", timeoutMillis: java.lang.Integer)
        client.getParams.setParameter("http.socket.timeout", timeoutMillis: java.lang.Integer)
      }

    case None =>

      new dispatch.classic.Http
  }

  def call(block: Exception => Unit) = 
    try {
      // The params go into the query string whatever the method, and the response body is
      // discarded.
      http(req <<? params >|)
    } catch {
      case e: Exception => block(e)
    }
 

  /**
   * Extracts the content as a case-class
   * @Example:
   * for the json: {"name": "Jhon", "last_name": "Doe", "age": 26}
   *
   * 1. Create the following case class:
   *  case class User(name: String, last_name: String, age: Int)
   *
   * 2. Extract the json content as a case class (User)
   *  val user = extractJson[User] { (e: Exception) => error("fail", e) }
   */
  def extractJson[T: Manifest](block: Exception => T) = 
    try {
      // Lines are joined without separators, so line breaks in the body are dropped.
      val json = http(req <<? params >~ { source => source.getLines.mkString })
      parse(json).extract[T]
    } catch {
      case e: Exception => block(e)
    }
  

  /**
   * Same as the extractJson but wraps the extracted value in an Option.
   */
  def extractJsonOption[T: Manifest](block: Exception => Option[T]) =
    try {
      val json = http(req <<? params >~ { source => source.getLines.mkString })
      // Yields None only when extraction returns null; failures still go to block.
      Option(parse(json).extract[T])
    } catch {
      case e: Exception => block(e)
    }

  def getString(block: Exception => String) = 
    try {
      http(req <<? params >~ { source => source.getLines.mkString })
    } catch {
      case e: Exception => block(e)
    }
}

/**
 * Http Client definitions. 
 */
trait HttpClient {
  
  def get(host: String, method: String, params: Map[String, String], timeout: Option[Int] = None): HttpHandler = {
    // "localhost:8080" becomes host localhost and port 8080; a non-numeric port throws here,
    // outside any handler's catch.
    val httpHost = host.indexOf(":") match {
      case i if(i < 0) => :/(host)
      case _ => 
        val splitHost = host.split(":")
        :/(splitHost(0), splitHost(1).toInt)
    }

    def appendPath(req: Request, methodPath: List[String]): Request = {
      methodPath match {
        case List() => req
        case head :: tail => appendPath(req / head, tail)
      }
    }

    // Empty segments are dropped, so "/v1//users/" yields the path v1/users.
    new HttpHandler(
      req = appendPath(httpHost, method.split("/").toList.filterNot(_.isEmpty)),
      params = params,
      timeout = timeout)
  }

  def getSecure(host: String, method: String, params: Map[String, String], timeout: Option[Int] = None) = {
    // The timeout is applied only to the rebuilt handler.
    val h = get(host, method, params)
    new HttpHandler(h.req.secure, h.params, timeout)
  }

  def post(host: String, method: String, params: Map[String, String], timeout: Option[Int] = None) = {
    val h = get(host, method, params)
    new HttpHandler(h.req.POST, h.params, timeout)
  }

  def postSecure(host: String, method: String, params: Map[String, String], timeout: Option[Int] = None) = {
    val h = getSecure(host, method, params)
    new HttpHandler(h.req.POST, h.params, timeout)
  }

  /**
   * Truncates milliseconds, e.g. 1999 ms gives "1".
   */
  def dateToSeconds(d: Date) = (d.getTime / 1000).toString
}
