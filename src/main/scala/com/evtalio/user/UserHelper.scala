/*
 * Looks up user account ids in Redis by email, login phone or session token, and builds the Redis
 * key strings for those lookups. Stored values are parsed as Long. The auth-token variants first
 * decrypt with aesCrypto and then reuse the token lookup.
 */
package com.evtalio.user

import com.evtalio.deal.config.RedisCacheable
import com.evtalio.util.PUEncryption
import net.liftweb.util.BasicTypesHelpers._

trait UserHelper extends RedisCacheable with UserAccountRedisKeys with PUEncryption {

  def getUserAccountIdByEmail(email: Option[String]): Option[Long] = {
    email match {
      case None => None
      case Some(e) => {
        // A missing key and a stored value that is not a whole number both give None, because map
        // followed by getOrElse None flattens the nested Option.
        redis.get(lookupByEmailKey(e)) map { s => AsLong.unapply(s) } getOrElse None
      }
    }
  }

  def getUserAccountIdByLoginPhone(phone: Option[String]): Option[Long] = {
    phone match {
      case None => None
      case Some(p) => {
        redis.get(lookupByLoginPhoneKey(p)) map { s => AsLong.unapply(s) } getOrElse None
      }
    }
  }

  def getUserAccountIdByToken(token: Option[String]): Option[Long] = {
    token match {
      case None => None
      case Some(t) => redis.get(tokenKey(t)) map { s => AsLong.unapply(s) } getOrElse None
    }
  }

  def getUserAccountIdByAuthToken(authPU: Option[String]): Option[Long] = {
    // None passes through without calling decrypt, so the token lookup then returns None.
    val token = authPU map { t => aesCrypto.decrypt(t) }
    getUserAccountIdByToken(token)
  }

  def getTokenByAuthToken(authPU: Option[String]): Option[String] = {
    // Returns the decrypted token itself, with no Redis lookup.
    authPU map aesCrypto.decrypt
  }

}

object UserHelper extends UserHelper

trait UserAccountRedisKeys {

  /**
   * Example: id "42" gives "user:42".
   */
  def userKey(user_account_id: String): String = "user:" + user_account_id
  def lookupByEmailKey(email: String): String = "user:lookup:" + email
  def lookupByLoginPhoneKey(loginPhone: String): String = "user:lookup:phone:" + loginPhone
  def lookupByFacebookId(facebookId: String): String = "user:lookup:facebookid:" + facebookId
  def tokenKey(token: String): String = "user:token:" + token
  def recoverPasswordTokenKey(token: String): String = "recovery:token:" + token
  def phoneUnlinkTokenKey(user_account_id: String): String = "user:phone:unlink:" + user_account_id

  val queueAdditionalInfo = "queue:user:info"
}

object UserAccountRedisKeys extends UserAccountRedisKeys
