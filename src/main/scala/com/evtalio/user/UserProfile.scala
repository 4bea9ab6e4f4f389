/*
 * Caches user profiles, an id plus optional mailing list, under key user:<uid>:profile; updating a
 * list reads the profile, swaps the list and saves it.
 */
package com.evtalio.user

import com.evtalio.deal.config.RedisCacheable

class UserProfile(val uid:Long, val mailingList: Option[List[Long]]) {

  def setMailingList(newList: List[Long]) = {
    new UserProfile(uid, Some(newList))
  }
}

trait UserProfileHandler extends RedisCacheable {
    def find(uid: Long) : Option[UserProfile] = {
      get[UserProfile]("user:%d:profile".format(uid))
    }

    def save(profile: UserProfile) : UserProfile = {
      set("user:%d:profile".format(profile.uid), None, profile)
      profile
    }

    def updateMailingList(uid: Long, list: List[Long]): Option[UserProfile] = find(uid) match {
      case Some(profile) => Some(save(profile.setMailingList(list)))
      // A missing profile is created, so the result is never None.
      case None => Some(save(new UserProfile(uid, Some(list))))
    }
}

object UserProfileHandler extends UserProfileHandler
