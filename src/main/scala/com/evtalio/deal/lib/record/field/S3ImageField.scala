package com.evtalio.deal.lib.record.field

import java.io.File

import scala.xml.{Elem, Node, NodeSeq}
import org.bson.types.ObjectId
import net.liftweb.record.Record
import net.liftweb.common._
import net.liftweb.util.Helpers._
import net.liftweb.http.{SHtml, FileParamHolder, OnDiskFileParamHolder}

import com.evtalio.deal.lib.helpers.PUTypeImplicits

class S3ImageField[OwnerType <: Record[OwnerType]](rec: OwnerType) extends S3FileField[OwnerType](rec)
  with PUTypeImplicits {

  override protected val fileName = "%s.jpg".format(new ObjectId().toString)

  override def asHtml: Node = <img src={ get }/>

  override def toXHtml: NodeSeq = if(!isEmpty) asHtml else NodeSeq.Empty

  def toProxyImage(width: Int, height: Int): Option[String] = {
    valueBox.filter(!_.isEmpty).map {
      value => (
        "https://img.imageproxy.example/?img=#&w=#&h=#" ? (value) ? (width) ? (height)
      )
    }
  }
}

class ManualUploadImageField[OwnerType <: Record[OwnerType]](rec: OwnerType)
  extends S3ImageField[OwnerType](rec: OwnerType) {

  var file: Option[File] = None

  def registerFileUpload(fileHolder: Box[FileParamHolder]) = {
    fileHolder match {
      case Full(holder: OnDiskFileParamHolder) =>
        file = Some(holder.localFile)

      case _ => logger.warn("No file?")
    }
  }

  def uploadFile =
    file.nonEmpty match {
      case true =>
        s3.sendFile(fullPath, file.get);
        set(generateUrl)
      case _ => // pass
    }

  override def toForm: Box[Elem] =
    uniqueFieldId match {
      case Full(id) => Full(SHtml.fileUpload(fu => registerFileUpload(Full(fu))) % ("id" -> id))
      case _ => Full(SHtml.fileUpload(fu => registerFileUpload(Full(fu))))
    }
}
