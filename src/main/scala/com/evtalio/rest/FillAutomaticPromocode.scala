/*
 * Resolves deals' automatic promocodes through Marketing, looking up each distinct code once, then
 * sets the promocode record of every deal that has an automatic code from those lookups.
 */
package com.evtalio.rest

import com.evtalio.deal.model.Deal
import com.evtalio.util.{Marketing, ABTest}

trait FillAutomaticPromocode extends ABTest {

  def fillPromocode(deals: List[Deal]) {
    // Codes are gathered only from deals whose promocode box is already defined.
    val promocodes = deals.filter(d => {
      d.promocode.valueBox.isDefined &&
        d.automatic_promocode.valueBox.isDefined
    }).map(_.automatic_promocode.value).distinct.map(Marketing.getPromocode(_)).flatten

    deals.foreach(deal => {
      // Deals without an automatic code, or with an empty one, keep their promocode unchanged.
      if (deal.automatic_promocode.valueBox.isDefined && 
      	  deal.automatic_promocode.value.nonEmpty) {
        val promocode = promocodes.find(cc => cc.code.equalsIgnoreCase(deal.automatic_promocode.value))
        // Case-insensitive match; with no match, promocode is set empty.
        deal.promocode.setBox(promocode.map(_.toRecord))
      }
    })

  }
}
