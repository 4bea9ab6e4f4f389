/*
 * Offers an AES helper that inject replaces, returning the same object for chaining, and MD5
 * hashing of strings to lowercase hex.
 */
package com.evtalio.util

import com.evtalio.user.AESEncryption

trait AESEncrypted {
  var aesCrypto = new AESEncryption
  def inject(aesCrypto: AESEncryption) = {
    this.aesCrypto = aesCrypto
    this
  }
}

trait PUEncryption extends AESEncrypted {
  def MD5Encode(s: String) = {
    java.security.MessageDigest.getInstance("MD5").digest(s.getBytes).foldLeft("") {
      (s, n) =>
        val i = 0xFF & n
        // Masking and padding keep exactly two hex digits per byte.
        s + {if (i < 16) "0" else ""} + java.lang.Integer.toHexString(i)
    }
  }
}

object PUEncryption extends PUEncryption
