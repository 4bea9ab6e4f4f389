/*
 * Keeps a Solr core named "pages" in step with public Page records and searches it. addPages reads
 * each public page's id and title, turns them into escaped XML docs with toXML, and posts them in
 * one committed add request to the master host. clearAllPages posts a delete-all to that same
 * host. searchPages runs a phrase query on titles against the slave host and maps the JSON reply
 * onto the case classes.
 */
package com.evtalio.solr

import com.evtalio.util.Loggable
import scala.io._
import dispatch.classic._
import net.liftweb.json._
import com.foursquare.rogue.LiftRogue._
import com.evtalio.deal.model.Page
import net.liftweb.util.Props
import org.apache.commons.lang.StringEscapeUtils

/**
 * The response is optional, so extraction still succeeds when the reply has no response object;
 * searchPages then returns Nil.
 */
case class SolrPageRootResponse(response: Option[SolrPageResponse])
case class PageDoc(id: String, title: String)
case class SolrPageResponse(numFound: Long, start: Long, docs: List[PageDoc])

object PageSolr extends Loggable {
  implicit def formats = DefaultFormats
  lazy val solrMaster = Props.get("solr_master", "localhost:8300")
  lazy val solrSlave = Props.get("solr_slave", "localhost:8300")

  def addPages = {
    val pages = Page.where(_.public eqs true).select(_.pageId, _.title).fetch
        .map(p => PageDoc(p._1, p._2)).toSet
    val pagesXMLDocs = pages.map(x => toXML(x))

    addSolr(pagesXMLDocs)
  }

  def addSolr(docs: Set[String]){
    val queryParams = Map("commit" -> "true")
      val data = """<add>""" + docs.mkString + """</add>"""

      val host =
        // A "host:port" value is split on its colon, so "localhost:8300" gives host localhost and
        // port 8300; a non-numeric port throws NumberFormatException.
        if (solrMaster.contains(":"))
          :/(solrMaster.split(":")(0), solrMaster.split(":")(1).toInt)
        else :/(solrMaster)

      val response = Http(
      (host / "pages/update" <<? queryParams << (data, "application/xml") >~ { source =>
          mkString(source)
      })
      )
      logger.debug(response)
  }

  def clearAllPages = {
    val queryParams = Map("commit" -> "true")
      // The match-all query removes every document in the core.
      val data = """<delete><query>*:*</query></delete>"""

     val host =
        if (solrMaster.contains(":"))
          :/(solrMaster.split(":")(0), solrMaster.split(":")(1).toInt)
        else :/(solrMaster)

      val response = Http(
        (host / "pages/update" <<? queryParams << (data, "application/xml") >~ { source =>
          mkString(source) })
      )
      logger.debug(response)
  }

  def searchPages(keyword: String): List[PageDoc] = {
    // backslashes and quotes are escaped so the keyword stays inside the phrase query
    val phrase = String.valueOf(keyword).replace("\\", "\\\\").replace("\"", "\\\"")
    val queryParams = Map("q" -> ("\"" + phrase + "\""), "wt" -> "json", "defType" -> "edismax", "qf" -> "title")

      val host =
        if (solrSlave.contains(":"))
          :/(solrSlave.split(":")(0), solrSlave.split(":")(1).toInt)
        else :/(solrSlave)

      val jsonResponse = Http(
        (host / "pages/select" <<? queryParams >~ { source =>
          mkString(source)
        })
      )

      val solrRootResponse = parse(jsonResponse).extract[SolrPageRootResponse]

      if (solrRootResponse.response.nonEmpty && solrRootResponse.response.get.numFound > 0)
        return solrRootResponse.response.get.docs
      else
        return Nil
  }

  def toXML(pageDoc: PageDoc): String = {
    """<doc>""" +
    """<field name="id">""" + StringEscapeUtils.escapeXml(pageDoc.id) + """</field>""" +
    """<field name="title">""" + StringEscapeUtils.escapeXml(pageDoc.title) + """</field>""" +
    """</doc>"""
  }

  /**
   * getLines drops line breaks, so the body is joined without separators.
   */
  def mkString(s: Source): String = s.getLines.mkString
}
