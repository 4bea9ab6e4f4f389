package com.evtalio.user

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import com.evtalio.deal.lib.encoding.Base64
import net.liftweb.util.Props

/**
 * AES with the key of the setting aes.key (16, 24 or 32 characters); texts travel in Base64.
 */
class AESEncryption {
  private lazy val key = new SecretKeySpec(Props.get("aes.key", "").getBytes("UTF-8"), "AES")

  def decrypt(text: String): String = {
    val cipher = Cipher.getInstance("AES")
    cipher.init(Cipher.DECRYPT_MODE, key)
    new String(cipher.doFinal(Base64.decode(text.getBytes("UTF-8"))), "UTF-8")
  }
}
