// Stand-in for the legacy .NET API's publishing call (POST <api.legacy.endpoint> with the Base64
// JSON form fields dealJson and schedulingJson): it registers the deal as a unified discount, one
// id per deal (kept on republishing) and one company location per account, and answers in the
// .NET shape with a price split per buying option of the deal; a deal it can't read or that has no
// buying options gets {"Success":false,"ErrorMessage":..}.
package standins

import java.util.Base64
import scala.collection.mutable
import net.liftweb.json._

class LegacyApiStandIn(port: Int, endPoint: String) extends HttpStandIn(port) {
  val discounts = mutable.LinkedHashMap[String, Int]()
  val locations = mutable.Map[String, Int]()
  private var splits = 0

  def answer(req: Req): Reply =
    if (req.method != "POST" || req.path != endPoint.split("/").toList.filter(_.nonEmpty)) Reply.json("""{"Success":false,"ErrorMessage":"Not found"}""", 404)
    else scala.util.Try(decode(req.param("dealJson").get) -> decode(req.param("schedulingJson").getOrElse("W10="))).toOption match {
      case None => error("dealJson and schedulingJson must be Base64 of JSON")
      case Some((deal, _)) if (deal \ "buying_options").children.isEmpty => error("The deal has no buying options")
      case Some((deal, schedulings)) => synchronized(publish(deal, schedulings))
    }

  private def decode(s: String) = parse(new String(Base64.getDecoder.decode(s), "UTF-8"))

  private def error(message: String) = Reply.json(compact(render(JObject(List(JField("Success", JBool(false)),
    JField("ErrorMessage", JString(message)))))))

  private def publish(deal: JValue, schedulings: JValue): Reply = {
    def str(v: JValue, f: String) = (v \ f).values match { case s: String => s; case _ => "" }
    def num(v: JValue, f: String) = (v \ f).values match { case n: BigInt => n.toDouble; case d: Double => d; case _ => 0.0 }
    val dealId = str(deal, "deal_id")
    val id = discounts.getOrElseUpdate(dealId, 1000 + discounts.size)
    val slug = Some(str(deal, "formatted_url")).filter(_.nonEmpty).getOrElse(str(deal, "title").toLowerCase.replaceAll("[^a-z0-9]+", "-"))
    val location = locations.getOrElseUpdate(str(deal \ "account", "account_id"), 500 + locations.size)
    val pages = schedulings.children.map(str(_, "pageId")).distinct
    val options = (deal \ "buying_options").children.map { o =>
      splits += 1
      JObject(List(JField("Id", JString(id + "-" + splits)), JField("Title", JString(str(o, "title"))),
        JField("Description", JString(str(o, "description"))), JField("AvailableUnits", JInt(num(o, "available_units").toInt)),
        JField("SalePrice", JDouble(num(o, "sale_price"))), JField("FullPrice", JDouble(num(o, "full_price"))),
        JField("ContractingPartyFee", JDouble(num(o, "contracting_party_fee"))),
        JField("Commission", JDouble(num(o, "sale_price") - num(o, "contracting_party_fee"))),
        JField("ShowCents", JBool((o \ "show_cents").values == true)), JField("PriceSplitId", JInt(splits)),
        JField("LocationId", JInt(location))))
    }
    Reply.json(compact(render(JObject(List(JField("Success", JBool(true)), JField("UnifiedDiscountID", JInt(id)),
      JField("UrlFormattedName", JString(slug)), JField("CompanyLocationID", JInt(location)),
      JField("DiscountUrls", JArray(pages.map(p => JString("http://127.0.0.1:%d/%s/%s".format(port, p, slug))))),
      JField("BuyingOptions", JArray(options)))))))
  }
}
