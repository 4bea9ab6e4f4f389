// Stand-in for Amazon S3's object calls, path-style (what the SDK sends to an address endpoint):
// PUT /<bucket>/<key> keeps the object (its body read through the SDK's aws-chunked framing when
// it is sent that way) and answers the ETag (MD5) the SDK checks; GET /<bucket>/<key> gives it back
// with its content type. Only the buckets it is started with exist (NoSuchBucket otherwise).
// Signatures are not checked.
package standins

import java.security.MessageDigest
import scala.collection.mutable

class S3StandIn(port: Int, buckets: Set[String]) extends HttpStandIn(port) {
  case class Stored(bytes: Array[Byte], contentType: String)
  val objects = mutable.LinkedHashMap[(String, String), Stored]()

  def answer(req: Req): Reply = req.path match {
    case bucket :: _ if !buckets(bucket) => error(404, "NoSuchBucket", "The specified bucket does not exist")
    case bucket :: key if key.nonEmpty && req.method == "PUT" =>
      val bytes = if (req.header("x-amz-content-sha256").exists(_.startsWith("STREAMING-"))) unchunk(req.body) else req.body
      objects.synchronized(objects((bucket, key.mkString("/"))) = Stored(bytes, req.header("Content-Type").getOrElse("binary/octet-stream")))
      val md5 = MessageDigest.getInstance("MD5").digest(bytes).map("%02x".format(_)).mkString
      Reply(200, Array(), headers = Map("ETag" -> ("\"" + md5 + "\"")))
    case bucket :: key if req.method == "GET" => objects.synchronized(objects.get((bucket, key.mkString("/")))) match {
      case Some(o) => Reply(200, o.bytes, o.contentType)
      case None => error(404, "NoSuchKey", "The specified key does not exist.")
    }
    case _ => error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.")
  }

  /** aws-chunked: "<hex size>;chunk-signature=..\r\n<bytes>\r\n" until a chunk of size 0. */
  private def unchunk(body: Array[Byte]): Array[Byte] = {
    val out = new java.io.ByteArrayOutputStream
    var at = 0
    var size = -1
    while (size != 0) {
      val eol = body.indexOfSlice("\r\n".getBytes, at)
      size = Integer.parseInt(new String(body, at, eol - at, "US-ASCII").takeWhile(_ != ';'), 16)
      out.write(body, eol + 2, size)
      at = eol + 2 + size + 2
    }
    out.toByteArray
  }

  private def error(status: Int, code: String, message: String) = Reply(status,
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>%s</Code><Message>%s</Message><RequestId>standin</RequestId></Error>"
      .format(code, message).getBytes("UTF-8"), "application/xml")
}
