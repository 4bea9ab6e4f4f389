/*
 * Stores named groups of page strings as Mongo records and looks them up by group id or by a page
 * they contain. The meta trait holds the Rogue queries and creation, and two singletons bind it to
 * different collections. Only the one on "groups.groups_latest" names a history store.
 */
package com.evtalio.deal.model

import net.liftweb.common.{Box, Empty, Full}
import net.liftweb.mongodb.record.field._
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.record.field._
import com.foursquare.rogue.LiftRogue._

class PageGroup extends MongoRecord[PageGroup] with ObjectIdPk[PageGroup] with AuditRecord[PageGroup] {

  def meta = PageGroup

  object groupId extends StringField(this, 256, "")

  object title extends StringField(this, 256, "")

  object pages extends MongoListField[PageGroup, String](this)
}

trait PageGroupMetaRecord extends PageGroup with MongoPublishingMetaRecord[PageGroup] with AuditMetaRecord[PageGroup] {

  def logicalId = "groupId"

  // Matches ids of groups that exist
  object Extractor {
    /**
     * Returns the id unchanged when a group exists, so it can be matched as Extractor(id).
     */
    def unapply(id: String): Option[String] = {
      findByGroupId(id) match {
        case Full(_) => Some(id)
        case _ => None
      }
    }
  }

  def findAllGroups(): List[PageGroup] = this.fetch()

  def findByGroupId(groupId: String): Box[PageGroup] = {
    // Box over the fetched list gives Full of the first match, or Empty when nothing matches.
    Box(this where (_.groupId eqs groupId) fetch())
  }

  def findGroupsForPage(page: String): List[PageGroup] = {
    // Matches groups whose pages list holds this exact string.
    this where (_.pages contains page) fetch()
  }

  def create(groupId: String, title: String, pages: List[String]): PageGroup = {
    // Each call saves a new record and returns it.
    this.createRecord
      .groupId(groupId)
      .title(title)
      .pages(pages)
      .save
  }

  def processGroup(groupId: String, title: String, pages: List[String]): PageGroup = {
    this.create(groupId, title, pages)
  }
}

object PageGroup extends PageGroup with PageGroupMetaRecord {

  override def collectionName = "groups.groups_latest"

  override def history = Full(PageGroupHistory)
}

object PageGroupHistory extends PageGroup with PageGroupMetaRecord {

  override def collectionName = "groups.groups"

  /**
   * Empty history here, so the history store names no further store.
   */
  override def history = Empty
}
