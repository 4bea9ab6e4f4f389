/*
 * Gathers the deal model's record types under alias names and keeps a maker for each meta record,
 * each built by newMaker from a companion object. Callers reach the meta records through defs that
 * call vend, and three extractors are taken from those vended records.
 */
package com.evtalio.deal.injection

import com.evtalio.deal.model._

object ModelModule extends BaseModule {

  //Model Types
  type ActionLogRecord = ActionLog
  type BuyingOptionRecord = BuyingOption
  type ContractRecord = Contract
  type DealRecord = Deal
  type DealImage = com.evtalio.deal.model.DealImage
  type DealsFilterRecord = DealsFilter
  type PageRecord = Page
  type PageGroupRecord = PageGroup
  type RoleRecord = Role
  type SchedulingRecord = Scheduling
  type UserRecord = User

  // Vendors
  val metaActionLogMaker = newMaker[ActionLogMetaRecord](ActionLog)
  val metaBuyingOptionMaker = newMaker[BuyingOptionMetaRecord](BuyingOption)
  val metaContractMaker = newMaker[ContractMetaRecord](Contract)
  val metaDealMaker = newMaker[DealMetaRecord](Deal)
  val metaDealsFilterMaker = newMaker[DealsFilterMetaRecord](DealsFilter)
  val metaPageMaker = newMaker[PageMetaRecord](Page)
  val metaPageGroupMaker = newMaker[PageGroupMetaRecord](PageGroup)
  val metaRoleMaker = newMaker[RoleMetaRecord](Role)
  val metaSchedulingMaker = newMaker[SchedulingMetaRecord](Scheduling)
  val metaUserMaker = newMaker[UserMetaRecord](User)

  // Meta records
  def metaActionLog = metaActionLogMaker.vend
  def metaContract = metaContractMaker.vend
  def metaDeal = metaDealMaker.vend
  def metaDealsFilter = metaDealsFilterMaker.vend
  def metaPage = metaPageMaker.vend
  def metaPageGroup = metaPageGroupMaker.vend
  def metaRole = metaRoleMaker.vend
  def metaScheduling = metaSchedulingMaker.vend
  def metaUser = metaUserMaker.vend

  // Extractors of the vended meta records
  val DealExtractor = metaDeal.Extractor
  val PageExtractor = metaPage.Extractor
  val PageGroupExtractor = metaPageGroup.Extractor

}
