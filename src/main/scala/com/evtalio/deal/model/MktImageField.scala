/*
 * Image field that stores files under the "mkt" path and uploads them in two steps. The form's
 * upload callback only remembers the on-disk file in the mutable file field. A later sendFile call
 * pushes that file to fullPath through s3 and sets the field to the generated URL, so sendFile
 * must run after the form is processed.
 */
package com.evtalio.deal.model

import java.io.File

import com.evtalio.deal.lib.record.field.S3ImageField
import net.liftweb.common.{Box, Full}
import net.liftweb.http.{FileParamHolder, OnDiskFileParamHolder, SHtml}
import net.liftweb.record.Record
import net.liftweb.util.Helpers._

import scala.xml.Elem

class MktImageField[OwnerType <: Record[OwnerType]](rec: OwnerType) extends S3ImageField[OwnerType](rec) {
  override def filePath: String = "mkt"

  var file: Option[File] = None

  def registerFileUpload(fileHolder: Box[FileParamHolder]) = {
    fileHolder match {
      case Full(holder: OnDiskFileParamHolder) => {
        file = Some(holder.localFile)
      }
      // Uploads not held on disk, and empty boxes, end up here and are only logged, leaving any
      // previously registered file in place.
      case _ => {
        logger.warn("No file?")
      }
    }
  }

  def sendFile = {
    if (file.nonEmpty) {
      s3.sendFile(fullPath, file.get)
      set(generateUrl)
    }
  }

  override def toForm: Box[Elem] =
    uniqueFieldId match {
      case Full(id) =>
        Full(SHtml.fileUpload(fu => {
          registerFileUpload(Full(fu))
        }) % ("id" -> id))
      case _ =>
        Full(SHtml.fileUpload(fu => {
          registerFileUpload(Full(fu))
        }))
    }
}
