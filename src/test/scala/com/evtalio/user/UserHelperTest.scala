/*
 * Stores ids in Redis under keys built by UserHelper's own key functions, then checks the lookups.
 * A stored number parses to its id, while a value that is not a number and a None argument both
 * give None.
 */
package com.evtalio.user

import com.evtalio.deal.config.RedisCache
import org.junit.Assert._
import org.junit.Test

class UserHelperTest {

  @Test
  def looksUsersUpByEmailAndTokenAndRefusesAValueThatIsNoId(): Unit = {
    // Initialises the shared Redis client only when none exists yet, so tests run in any order
    // reuse one client.
    if (RedisCache.instance == null) RedisCache.init()
    val redis = RedisCache.instance
    redis.set(UserHelper.lookupByEmailKey("ana@mail.test"), "42")
    redis.set(UserHelper.tokenKey("tk-1"), "43")
    redis.set(UserHelper.lookupByLoginPhoneKey("5511999"), "not-an-id")

    assertEquals(Some(42L), UserHelper.getUserAccountIdByEmail(Some("ana@mail.test")))
    assertEquals(Some(43L), UserHelper.getUserAccountIdByToken(Some("tk-1")))
    assertEquals(None, UserHelper.getUserAccountIdByLoginPhone(Some("5511999")))
    assertEquals(None, UserHelper.getUserAccountIdByEmail(None))
  }
}
