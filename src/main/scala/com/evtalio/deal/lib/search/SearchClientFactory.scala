package com.evtalio.deal.lib.search

import com.evtalio.deal.injection.BaseModule

/**
 * Factory to create instances of the search client.
 */
object SearchClientFactory extends BaseModule {
  val maker = newMaker(new SearchClient)

  /**
   * Callers get their client through maker.vend rather than constructing SearchClient directly.
   */
  def apply() = maker.vend
}
