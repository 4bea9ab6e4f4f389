/*
 * Thin Base64 helpers over Apache Commons Codec, available by mixing in the trait or through the
 * companion object.
 */
package com.evtalio.deal.lib.encoding

trait Base64 {

  import org.apache.commons.codec.binary.{Base64 => ApacheBase64, StringUtils => ApacheStringUtils}

  def encode(payload: Array[Byte]): Array[Byte] = ApacheBase64.encodeBase64(payload)

  /**
   * Bytes and text use the platform default charset in both directions.
   */
  def encode(payload: String): String = new String(encode(payload.getBytes))

  def decode(payload: Array[Byte]): Array[Byte] = ApacheBase64.decodeBase64(payload)

  def decode(payload: String): String = new String(decode(payload.getBytes))

  def decodeISO8859(payload: String): String = ApacheStringUtils.newStringIso8859_1(decode(payload.getBytes))

}

object Base64 extends Base64
