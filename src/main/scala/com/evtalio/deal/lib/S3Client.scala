/*
 * Uploads local files to an S3 bucket, reading the bucket name, endpoint and bucket URL from Lift
 * Props. The companion object hands out one lazily built client for the configured bucket.
 * sendFile picks a content type and stores the file under its given name as key.
 */
package com.evtalio.deal.lib

import net.liftweb.util.Props
import com.amazonaws.services.s3.AmazonS3Client
import java.io.{File, FileInputStream}
import com.amazonaws.services.s3.model.ObjectMetadata
import javax.activation.MimetypesFileTypeMap
import com.evtalio.deal.config.AwsCredentials
import com.evtalio.util.Loggable

class S3Client(bucketName: String)
  extends Loggable {

  /**
   * If aws.bucket is not configured, the bucket name falls back to an empty string.
   */
  def this() = this(Props.get("aws.bucket").openOr(""))
  
  val amazonS3Client = new AmazonS3Client(AwsCredentials.getCredentials)
  // Sets an endpoint only when aws.endpoint is configured. Otherwise the SDK keeps its default.
  Props.get("aws.endpoint").foreach(amazonS3Client.setEndpoint)
  
  def getBucketName: String = bucketName
  
  def getBucketUrl: String = Props.get("aws.bucket_url").openOr("")
  
  /**
   * A name-based MimeTypes match wins. Otherwise the content type comes from the JDK
   * MimetypesFileTypeMap lookup on the file.
   */
  def getMimeType(imageName: String, file: File): String = 
    MimeTypes.forFileName(imageName) match {
      case Some(mimeType) => mimeType
      case _ => (new MimetypesFileTypeMap()).getContentType(file)
    }
  
  
  def sendFile(imageName: String, file: File): String = {
    logger.info("Sending file %s to bucket %s".format(imageName, getBucketName))
    
    val fileInputStream = new FileInputStream(file)
    val contentType = getMimeType(imageName, file)
    
    val metaData = new ObjectMetadata
    metaData.setContentType(contentType)
    
    // Returns the put result's string form, not an object URL.
    return amazonS3Client.putObject(getBucketName, imageName, fileInputStream, metaData).toString
  }
  
}

object S3Client {
  
  private lazy val INSTANCE = new S3Client
  
  def createClient = INSTANCE
  
}
