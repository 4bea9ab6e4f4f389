// Stand-in for the URL shortener: GET /v3/shorten ?longUrl gives each http(s) address a short code
// (the same code for the same address) and answers {"status_code":200,"data":{"url":..}}; the
// short address, GET /<code>, redirects to the long one. Anything else answers status_code 500.
package standins

import scala.collection.mutable

class ShortenerStandIn(port: Int) extends HttpStandIn(port) {
  val codes = mutable.LinkedHashMap[String, String]()

  def answer(req: Req): Reply = req.path match {
    case "v3" :: "shorten" :: Nil => req.param("longUrl").filter(_.matches("https?://.+")) match {
      case Some(url) =>
        val code = codes.synchronized(codes.find(_._2 == url).map(_._1).getOrElse {
          val c = Integer.toString(codes.size + 1000, 36); codes(c) = url; c
        })
        Reply.json("""{"status_code":200,"status_txt":"OK","data":{"url":"http://127.0.0.1:%d/%s","hash":"%s"}}""".format(port, code, code))
      case None => Reply.json("""{"status_code":500,"status_txt":"INVALID_URI","data":[]}""")
    }
    case code :: Nil if codes.synchronized(codes.contains(code)) =>
      Reply(301, Array(), headers = Map("Location" -> codes.synchronized(codes(code))))
    case _ => Reply.json("""{"status_code":404,"status_txt":"NOT_FOUND","data":[]}""", 404)
  }
}
