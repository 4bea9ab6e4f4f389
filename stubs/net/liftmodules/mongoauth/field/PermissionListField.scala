// Stand-in for the Lift module mongoauth (net.liftmodules.mongoauth), which has no build for
// Lift 2.6 / Scala 2.11: a list of permissions, stored as a list of strings.
package net.liftmodules.mongoauth.field

import scala.collection.JavaConverters._
import com.mongodb.{BasicDBList, DBObject}
import net.liftweb.common.{Box, Full}
import net.liftweb.mongodb.record.BsonRecord
import net.liftweb.mongodb.record.field.MongoListField
import net.liftmodules.mongoauth.Permission

class PermissionListField[OwnerType <: BsonRecord[OwnerType]](rec: OwnerType)
  extends MongoListField[OwnerType, Permission](rec) {

  override def asDBObject: DBObject = {
    val list = new BasicDBList
    value.foreach(p => list.add(p.toString))
    list
  }

  override def setFromDBObject(dbo: DBObject): Box[List[Permission]] =
    setBox(Full(dbo.keySet.asScala.toList.map(k => Permission.fromString(dbo.get(k).toString))))
}

/** A date some time from now, which can be asked whether it has passed. */
class ExpiresField[OwnerType <: BsonRecord[OwnerType]](rec: OwnerType, lifetimeMillis: Long)
  extends net.liftweb.mongodb.record.field.DateField[OwnerType](rec) {
  override def defaultValue = new java.util.Date(System.currentTimeMillis + lifetimeMillis)
  def isExpired: Boolean = value.getTime < System.currentTimeMillis
}
