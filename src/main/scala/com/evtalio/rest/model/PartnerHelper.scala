/*
 * Picks a display name for a deal account, preferring a non-blank alternate name.
 */
package com.evtalio.rest.model

import com.evtalio.deal.model.DealAccount

class PartnerHelper(account: DealAccount) {

  def getName: String = {
    // An empty alternate name, or one holding only whitespace, falls back to the main name.
    val name = account.alternate_name.valueBox openOr ""
    if(!name.trim.isEmpty)
      name
    else
      account.name.value
  }
}
