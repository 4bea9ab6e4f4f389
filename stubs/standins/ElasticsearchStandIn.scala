// Stand-in for the Elasticsearch node (a whole engine, not rebuilt): documents put to
// /<index>/<type>/<id> are kept, and /<index>/_search answers a {"from","size","query":{"term":..}}
// search in Elasticsearch's hits shape. Matching is plain: a document matches a term on "_all" (or
// on a field) when a word of its values equals the term, case-insensitive; the score is the number
// of such words. A search of an index that holds nothing answers IndexMissingException.
package standins

import scala.collection.mutable
import net.liftweb.json._

class ElasticsearchStandIn(port: Int) extends HttpStandIn(port) {
  case class Stored(index: String, kind: String, id: String, source: JObject)
  val docs = mutable.LinkedHashMap[(String, String, String), Stored]()

  def put(index: String, kind: String, id: String, source: String): Unit = docs.synchronized {
    docs((index, kind, id)) = Stored(index, kind, id, parse(source).asInstanceOf[JObject])
  }

  def answer(req: Req): Reply = req.path match {
    case index :: "_search" :: Nil => search(index, req.text)
    case index :: _ :: "_search" :: Nil => search(index, req.text)
    case index :: kind :: id :: Nil if req.method == "PUT" || req.method == "POST" =>
      put(index, kind, id, req.text)
      Reply.json("""{"ok":true,"_index":"%s","_type":"%s","_id":"%s","_version":1}""".format(index, kind, id), 201)
    case _ => Reply.json("""{"error":"No handler found for uri [%s]","status":400}""".format(req.path.mkString("/")), 400)
  }

  private def search(index: String, body: String): Reply = {
    val inIndex = docs.synchronized(docs.values.filter(_.index == index).toList)
    if (inIndex.isEmpty) return Reply.json("""{"error":"IndexMissingException[[%s] missing]","status":404}""".format(index), 404)
    val query = parse(if (body.trim.isEmpty) "{}" else body)
    val (field, term) = query \ "query" \ "term" match {
      case JObject(JField(f, JString(t)) :: _) => (f, t.toLowerCase)
      case _ => return Reply.json("""{"error":"SearchPhaseExecutionException[only term queries are understood here]","status":400}""", 400)
    }
    val from = (query \ "from").values match { case n: BigInt => n.toInt; case _ => 0 }
    val size = (query \ "size").values match { case n: BigInt => n.toInt; case _ => 10 }
    val scored = inIndex.map { d =>
      val values = if (field == "_all") d.source else d.source \ field
      val words = values.filter { case JString(_) => true; case _ => false }.flatMap { case JString(s) => s.toLowerCase.split("\\W+").toList; case _ => Nil }
      d -> words.count(_ == term)
    }.filter(_._2 > 0).sortBy(-_._2)
    val hits = scored.slice(from, from + size).map { case (d, score) =>
      JObject(List(JField("_index", JString(d.index)), JField("_type", JString(d.kind)), JField("_id", JString(d.id)),
        JField("_score", JDouble(score)), JField("_source", d.source)))
    }
    Reply.json(compact(render(JObject(List(JField("took", JInt(1)), JField("timed_out", JBool(false)),
      JField("hits", JObject(List(JField("total", JInt(scored.size)),
        JField("max_score", JDouble(scored.headOption.map(_._2.toDouble).getOrElse(0.0))), JField("hits", JArray(hits))))))))))
  }
}
