package com.evtalio.rest.model

import com.evtalio.deal.model.Deal

class DealPartnerHelper(deal: Deal) {

  /**
   * Prefers the alternate name of the deal's address when it is set and not empty, otherwise falls
   * back to the account name.
   */
  def getPartnerName: String = deal.address.valueBox.map(address => address.alternate_name.value).filter(name => name != null && !name.isEmpty) getOrElse {
    new PartnerHelper(deal.account.value).getName
  }

  def getPartnerDescription: String = deal.partner_description.value
  
  def getPartnerFormattedUrl: String = deal.account.value.formatted_url.value

  def getPartnerAccountId: String = deal.account.value.account_id.value

  def getPartnerCompanyId: Int = deal.legacy_data.value.company_location_id.value
}
