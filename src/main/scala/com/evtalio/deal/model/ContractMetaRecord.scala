/*
 * Contract meta record that finds a contract by its salesforce_id, returning the result as a Box.
 */
package com.evtalio.deal.model

import net.liftweb.common._
import net.liftweb.util.ControlHelpers._
import com.foursquare.rogue.LiftRogue._
import com.evtalio.util.Loggable

trait ContractMetaRecord extends Contract with MongoPublishingMetaRecord[Contract] with AuditMetaRecord[Contract] with Loggable {

  override def logicalId = "salesforce_id"

  /**
   * With no match, head on the empty result throws, so tryo yields a Failure rather than Empty.
   */
  def findBySalesforceId(contractId: String): Box[Contract] = tryo {
    val query = Contract where (_.salesforce_id eqs contractId)
    query.fetch(1).head;
  }

}
