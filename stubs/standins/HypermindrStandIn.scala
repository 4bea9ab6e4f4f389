// Stand-in for the Hypermindr recommendation service (not rebuilt): GET /recommendations ?user
// &limit &channel &page answers {"result":{"success":true,"resources":[deal ids]}} with the deals
// recommended to that user earlier (POST /recommendations ?user &deals=id,id,.. or `recommend`),
// best first, at most `limit`; a user it was given nothing for gets none, and a call without a user
// gets {"result":{"success":false,"resources":[],"message":..}}.
package standins

import scala.collection.mutable
import net.liftweb.json._

class HypermindrStandIn(port: Int) extends HttpStandIn(port) {
  val recommended = mutable.Map[String, List[String]]()

  def recommend(user: String, deals: List[String]): Unit = recommended.synchronized(recommended(user) = deals)

  def answer(req: Req): Reply = (req.path, req.param("user")) match {
    case ("recommendations" :: Nil, Some(user)) if req.method == "POST" =>
      recommend(user, req.params.getOrElse("deals", "").split(",").toList.filter(_.nonEmpty))
      result(true, Nil, None)
    case ("recommendations" :: Nil, Some(user)) =>
      val deals = recommended.synchronized(recommended.getOrElse(user, Nil))
      result(true, deals.take(req.param("limit").map(_.toInt).getOrElse(deals.size)), None)
    case ("recommendations" :: Nil, None) => result(false, Nil, Some("user is required"))
    case _ => Reply.json("""{"result":{"success":false,"resources":[],"message":"not found"}}""", 404)
  }

  private def result(success: Boolean, deals: List[String], message: Option[String]) =
    Reply.json(compact(render(JObject(List(JField("result", JObject(List(JField("success", JBool(success)),
      JField("resources", JArray(deals.map(JString(_))))) ++ message.map(m => JField("message", JString(m))))))))))
}
