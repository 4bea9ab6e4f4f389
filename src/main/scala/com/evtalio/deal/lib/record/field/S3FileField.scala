package com.evtalio.deal.lib.record.field

import com.evtalio.deal.lib._
import com.evtalio.util.Loggable
import net.liftweb.common.{Full, Box}
import net.liftweb.http.{FileParamHolder, SHtml, OnDiskFileParamHolder}
import net.liftweb.record.Record
import net.liftweb.record.field.StringField
import org.bson.types.ObjectId
import scala.xml.{Elem, Node}

/**
 * Um campo que salva um arquivo no S3
 */
class S3FileField[OwnerType <: Record[OwnerType]](rec: OwnerType)
  extends StringField(rec, 1024) with Loggable {

  protected val fileName = "%s".format(new ObjectId().toString)

  protected lazy val s3: S3Client = S3Client.createClient

  def filePath: String = "/"

  def fullPath = "%s/%s".format(filePath, fileName)

  def setFromUpload(fileHolder: Box[FileParamHolder]) {
    fileHolder match {
      case Full(holder: OnDiskFileParamHolder) => {
        s3.sendFile(fullPath, holder.localFile)
        set(generateUrl)
      }
      case _ => logger.warn("No file?")
    }
  }

  override def toForm: Box[Elem] =
    Full(SHtml.fileUpload(fu => setFromUpload(Full(fu))))

  override def asHtml: Node = <span>{this.get}</span>

  def generateUrl = "%s/%s".format(s3.getBucketUrl, fullPath)

  def isEmpty = this.get.isEmpty
}
