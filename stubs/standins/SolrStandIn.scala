// Stand-in for the Solr search server (a whole engine, not rebuilt): the cores "deals" and "pages"
// keep the documents posted to <core>/update (<add><doc>..</doc></add>, <delete><query>..</query>)
// and <core>/select answers in Solr's JSON shape. Matching is plain: no q (DealSolr's blank query
// keys send none) or *:* matches everything, anything else is a phrase looked up, case-insensitive,
// in the qf fields (or all fields). Field types and multiValued fields come from the small schema
// below, written from the documents DealSolr and PageSolr post.
package standins

import scala.collection.mutable
import scala.xml.XML
import net.liftweb.json._

class SolrStandIn(port: Int) extends HttpStandIn(port) {
  private val multiValued = Set("buying_options_title", "neighborhood_partner", "page", "tag_categories",
    "tag_subcategories", "tag_interests", "tag_marketing", "tag_regions")
  private val booleans = Set("one_year_promotion", "public", "sold_out")
  private val ints = Set("sold_units", "sold_units_by_contract", "unified_discount_id")
  private val doubles = Set("partner_score")

  type Doc = List[(String, String)]
  val cores = mutable.Map[String, mutable.LinkedHashMap[String, Doc]]()

  def answer(req: Req): Reply = req.path match {
    case core :: "update" :: Nil => update(core, req.text)
    case core :: "select" :: Nil => select(core, req)
    case _ => Reply.json("""{"error":{"msg":"not found","code":404}}""", 404)
  }

  private def core(name: String) = synchronized(cores.getOrElseUpdate(name, mutable.LinkedHashMap()))

  private def update(name: String, xml: String): Reply = {
    val root = XML.loadString(xml)
    val docs = core(name)
    docs.synchronized {
      root.label match {
        case "add" => (root \ "doc").foreach { d =>
          val fields = (d \ "field").map(f => (f \ "@name").text -> f.text).toList
          fields.find(_._1 == "id").foreach(id => docs(id._2) = fields)
        }
        case "delete" =>
          (root \ "id").foreach(id => docs.remove(id.text))
          (root \ "query").foreach(q => docs.filter(d => matches(d._2, q.text, Nil)).keys.toList.foreach(docs.remove))
      }
    }
    Reply.json("""{"responseHeader":{"status":0,"QTime":0}}""")
  }

  private def select(name: String, req: Req): Reply = {
    val qf = req.param("qf").toList.flatMap(_.split(" "))
    val found = core(name).synchronized(core(name).values.filter(matches(_, req.params.getOrElse("q", "*:*"), qf)).toList)
    val start = req.param("start").map(_.toInt).getOrElse(0)
    val rows = req.param("rows").map(_.toInt).getOrElse(10)
    val response = ("numFound" -> JInt(found.size)) :: ("start" -> JInt(start)) ::
      ("docs" -> JArray(found.slice(start, start + rows).map(toJson))) :: Nil
    Reply.json(compact(render(JObject(List(JField("responseHeader", JObject(List(JField("status", JInt(0))))),
      JField("response", JObject(response.map { case (k, v) => JField(k, v) })))))))
  }

  private def matches(doc: Doc, q: String, qf: List[String]): Boolean = q.trim match {
    case "*:*" | "" => true
    case query =>
      val phrase = query.stripPrefix("\"").stripSuffix("\"").replaceAll("\\\\(.)", "$1").toLowerCase
      doc.exists { case (field, value) => (qf.isEmpty || qf.contains(field)) && value.toLowerCase.contains(phrase) }
  }

  private def toJson(doc: Doc): JValue = JObject(doc.groupBy(_._1).toList.sortBy(f => doc.indexWhere(_._1 == f._1)).flatMap {
    case (field, values) =>
      // a value its type can't read (partner_score's "" when there is none) is left out
      val typed = values.map(_._2).flatMap { v =>
        scala.util.Try(if (booleans(field)) JBool(v.toBoolean) else if (ints(field)) JInt(BigInt(v))
          else if (doubles(field)) JDouble(v.toDouble) else JString(v)).toOption
      }
      if (multiValued(field)) List(JField(field, JArray(typed)))
      else typed.headOption.map(JField(field, _)).toList
  })
}
