/*
 * Re-exposes the mongoauth library's configurable makers for URLs, site name, system username and
 * permission tokens, keeping each maker as a val beside a def that reads its current value.
 */
package com.evtalio.deal.injection

import net.liftmodules.mongoauth.MongoAuth

object MongoAuthDataModule extends BaseModule {

  /**
   * The maker is kept so callers can still reach it, while the def calls vend on each access
   * instead of caching one value.
   */
  val indexUrlMaker = MongoAuth.indexUrl
  def indexUrl = indexUrlMaker.vend

  val loginUrlMaker = MongoAuth.loginUrl
  def loginUrl = loginUrlMaker.vend

  val logoutUrlMaker = MongoAuth.logoutUrl
  def logoutUrl = logoutUrlMaker.vend

  val loginTokenUrlMaker = MongoAuth.loginTokenUrl
  def loginTokenUrl = loginTokenUrlMaker.vend

  val registerUrlMaker = MongoAuth.registerUrl
  def registerUrl = registerUrlMaker.vend

  val loginTokenAfterUrlMaker = MongoAuth.loginTokenAfterUrl
  def loginTokenAfterUrl = loginTokenAfterUrlMaker.vend

  val siteNameMaker = MongoAuth.siteName
  def siteName = siteNameMaker.vend

  val systemUsernameMaker = MongoAuth.systemUsername
  def sysUsername = systemUsernameMaker.vend

  val wildcardTokenMaker = MongoAuth.permissionWilcardToken
  def wildcardToken = wildcardTokenMaker.vend

  /**
   * The divider defs below follow the same per-call vend pattern.
   */
  val partDividerMaker = MongoAuth.permissionPartDivider
  def partDivider = partDividerMaker.vend

  val subPartDividerMaker = MongoAuth.permissionSubpartDivider
  def subPartDivider = subPartDividerMaker.vend

}
