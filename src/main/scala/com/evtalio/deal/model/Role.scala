package com.evtalio.deal.model

import net.liftweb._
  import util._
  import Helpers._
import net.liftweb.mongodb.record._
import net.liftweb.record.field._
import net.liftmodules.mongoauth.field._

import net.liftweb.json.JsonDSL._

class Role extends MongoRecord[Role] {
  override def meta = Role

  /**
   * The role name is stored as the Mongo _id, so each name is unique and holds up to 32
   * characters.
   */
  object id extends StringField(this, 32) {
    override def name = "_id"
    override def displayName = "Name"
  }

  object permissions extends PermissionListField(this)

  /**
   * Two roles are equal when their names match, whatever their permissions.
   */
  override def equals(other: Any): Boolean = other match {
    case that: Role => that.id.is == this.id.is
    case _ => false
  }
}

object Role extends Role with RoleMetaRecord {
  override def meta = Role

  override def collectionName = "user.roles"
}

trait RoleMetaRecord extends Role with MongoPublishingMetaRecord[Role] {

  /** Finds the role by name, or creates a new one that is not yet saved. */
  def findOrCreate(in: String): Role = find(in) openOr createRecord.id(in)

  /** Guarantees that the returned record exists in the db. */
  def findOrCreateAndSave(in: String): Role = findOrCreate(in).save
}
