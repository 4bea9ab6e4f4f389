/*
 * Uploads a temporary file through S3Client, then checks the stored object's bytes and content
 * type. It also checks that a bucket that does not exist raises an AmazonS3Exception with the
 * NoSuchBucket code.
 */
package com.evtalio.deal.lib

import java.io.File
import java.nio.file.Files

import com.amazonaws.services.s3.model.AmazonS3Exception
import org.junit.Assert._
import org.junit.Test
import standins.StandIns

/** Job 20: an image goes to the S3 bucket of the settings (its stand-in). */
class S3ClientTest {
  @Test
  def sendsAFileToTheBucket(): Unit = {
    val s3 = StandIns.s3
    val file = File.createTempFile("upload", ".tmp")
    // 70,000 bytes cycling through 0 to 250, so any shifted, dropped or truncated byte fails the
    // array comparison.
    Files.write(file.toPath, Array.tabulate[Byte](70000)(i => (i % 251).toByte))

    S3Client.createClient.sendFile("deals/pizza.png", file)
    val stored = s3.objects(("images", "deals/pizza.png"))
    assertEquals("image/png", stored.contentType)
    assertArrayEquals(Files.readAllBytes(file.toPath), stored.bytes)

    try { new S3Client("no-such-bucket").sendFile("pizza.png", file); fail() }
    catch { case e: AmazonS3Exception => assertEquals("NoSuchBucket", e.getErrorCode) }
  }
}
