/*
 * Companion record behaviour for SpecialPartner, mixing in publishing and audit support, a unique
 * slug index and lookups by slug or id string that each return a Box.
 */
package com.evtalio.deal.model

import com.foursquare.rogue.LiftRogue._
import net.liftweb.common.Box
import net.liftweb.json.JsonDSL._
import net.liftweb.util.Helpers._
import com.evtalio.rest.extractor._

trait SpecialPartnerMetaRecord extends SpecialPartner with MongoPublishingMetaRecord[SpecialPartner] with AuditMetaRecord[SpecialPartner] {

  override def logicalId: String = "partner_id"

  // Ensure the Special Partners are indexed by slug
  override def ensureIndexes:Unit = {
    // The true flag makes the index unique, so two partners cannot share a slug.
    ensureIndex(("slug" -> 1), true)
  }

  def findBySlug(slug: String): Box[SpecialPartner] = 
    SpecialPartner where (_.slug eqs slug) get

  def findById(id: String): Box[SpecialPartner] = id match {
    // Strings that ObjectIdParam cannot match as an ObjectId yield an empty Box without any query.
    case ObjectIdParam(oid) => SpecialPartner where (_.id eqs oid) get
    case _ => None
  }

}
