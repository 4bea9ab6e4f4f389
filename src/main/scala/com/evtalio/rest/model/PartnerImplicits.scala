/*
 * Mixing in this trait implicitly wraps DealAccount or Deal values in their partner helpers.
 */
package com.evtalio.rest.model

import com.evtalio.deal.model.{Deal, DealAccount}

trait PartnerImplicits {
  implicit def accountToPartnerHelper(account: DealAccount): PartnerHelper = new PartnerHelper(account)
  implicit def dealToDealPartnerHelper(deal: Deal): DealPartnerHelper = new DealPartnerHelper(deal)
}
