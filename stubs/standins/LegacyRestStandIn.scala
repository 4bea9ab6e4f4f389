// Stand-in for the legacy REST API's coupon lookup (GET /v1/coupons/getcoupondetails ?couponCode):
// it answers from the coupons given to it (POST /v1/coupons with a coupon's JSON, or `add`):
// "success" with the coupon, "expired" when its status says so or its expirationDate (yyyy-MM-dd)
// is past, "error" with no coupons when the code is unknown or missing.
package standins

import scala.collection.mutable
import net.liftweb.json._

class LegacyRestStandIn(port: Int) extends HttpStandIn(port) {
  val coupons = mutable.Map[String, JObject]()

  /** A coupon, with the fields of the lookup's reply; its code is `couponCode` (or its couponId). */
  def add(json: String): Unit = {
    val coupon = parse(json).asInstanceOf[JObject]
    val code = (coupon \ "couponCode").values match { case s: String => s; case _ => String.valueOf((coupon \ "couponId").values) }
    coupons.synchronized(coupons(code) = coupon)
  }

  def answer(req: Req): Reply = req.path match {
    case "v1" :: "coupons" :: Nil if req.method == "POST" => add(req.text); Reply.json("""{"status":"success"}""", 201)
    case "v1" :: "coupons" :: "getcoupondetails" :: Nil =>
      coupons.synchronized(req.param("couponCode").flatMap(coupons.get)) match {
        case Some(c) =>
          val expired = (c \ "couponStatus").values == "expired" || ((c \ "expirationDate").values match {
            case d: String => d < java.time.LocalDate.now.toString
            case _ => false
          })
          Reply.json(compact(render(JObject(List(JField("status", JString(if (expired) "expired" else "success")),
            JField("response", JArray(List(c))))))))
        case None => Reply.json("""{"status":"error","response":[]}""")
      }
    case _ => Reply.json("""{"status":"error","response":[]}""", 404)
  }
}
