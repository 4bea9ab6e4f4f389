package com.evtalio.deal.model

import com.mongodb.{MongoException, WriteConcern, DBObject, WriteResult}
import com.evtalio.deal.exceptions.ConcurrencyException
import com.evtalio.deal.lib.Version
import net.liftweb.record.field.{StringField, IntField, BooleanField}
import net.liftweb.json.JsonDSL._

import net.liftweb.common.{Empty, Full, Box}
import net.liftweb.json.JsonAST.JObject
import net.liftweb.mongodb.{JObjectParser, MongoDB}
import net.liftweb.mongodb.record.{MongoRecord, MongoMetaRecord}
import net.liftweb.mongodb.record.field.{ObjectIdField, ObjectIdPk}
import org.bson.types.ObjectId
import org.joda.time.DateTime

import com.evtalio.deal.lib.record.field.PUDateField
import com.evtalio.deal.lib.helpers.PUFormatHelpers
import com.evtalio.deal.exceptions.InconsistencyException
import com.evtalio.util.Loggable

trait AuditRecordError {
  val msg: String
}
case class UnknownError(msg: String) extends AuditRecordError //Unexpected error while writing
case class ConcurrentModification(msg: String) extends AuditRecordError //Outdated version inserting on history
case class WriteError(msg: String) extends AuditRecordError //Mongo error trying to write
case class InconsistencyAlert(msg: String, ex: Exception) extends AuditRecordError
// Writing on latest failed and the new version could not be removed from history.

/**
 * Data Model trait to implement a versioned record on Mongo DB
 * trait AuditMetaRecord should be implemented on record's companion object
 */
trait AuditRecord[OwnerType <: MongoRecord[OwnerType]]
  extends MongoRecord[OwnerType] with ObjectIdPk[OwnerType] { self: OwnerType =>
  object version extends IntField[OwnerType](this)
  object lastModifiedBy extends StringField[OwnerType](this, 256, "Unknown")
  object lastModified extends PUDateField[OwnerType](this)
  object isDeleted extends BooleanField[OwnerType](this, false)
  object buildVersion extends StringField[OwnerType](this, 256, "undefined")
}

trait AuditBaseMetaRecord[BaseRecord <: AuditRecord[BaseRecord]]
  extends MongoMetaRecord[BaseRecord] with Loggable {
  self: BaseRecord =>

  /**
   * To save a versioned record it is necessary an instance of its meta record as history
   */
  def history: Box[AuditBaseMetaRecord[BaseRecord]]
  def logicalId: String

  def ensureIndexes: Unit = {
    val unique = true
    // With no history this meta is the history collection itself, so logicalId plus version is
    // unique there. A second insert of the same version raises DuplicateKey, which becomes
    // ConcurrentModification. The latest collection keeps one document per logicalId.
    val keys: JObject = if(history == Empty) {
      (logicalId -> 1) ~
        ("version" -> 1)
    } else {
      logicalId -> 1
    }

    this.ensureIndex(keys, unique)
    history.foreach(_.ensureIndexes)
  }

  def dropIndexes: Unit = {
    MongoDB.useCollection(collectionName) { collection =>
      collection.dropIndexes()
    }
    history.foreach(_.dropIndexes)
  }

  override def update(inst: BaseRecord): Unit = save(inst, WriteConcern.SAFE)
  override def save(inst: BaseRecord, concern: WriteConcern): Boolean = {
    history match {
      case Full(h) => saveAuditable(inst, this, h)
      // Without history the record is saved directly, with no versioning.
      case Empty => dbSave(inst, WriteConcern.SAFE)
      case _ => false //TODO: Not sure if this is the best approach
    }
  }

  /**
   * Insert a new version of the document on the historical collection
   * and updates the document on the actual collection
   *
   * @param inst the record to be saved
   */
  def saveAuditable(inst: BaseRecord,
                    latest: AuditBaseMetaRecord[BaseRecord],
                    history: AuditBaseMetaRecord[BaseRecord]): Boolean = {
    val obj = setAuditFields(inst)

    // History is written first because its unique index works as an optimistic lock. Latest is
    // touched only after that insert succeeds. If latest then fails, the history row just added is
    // removed, so the two collections stay in step.
    val result =
      saveOnHistory(obj, history) match {
        case Right(_) => {
          saveOnLatest(obj, latest) match {
            case Right(v) => Right(v)
            case Left(a) => Left(revertOnHistory(a, obj, history))
          }
        }
        case Left(a) => Left(a)
      }

    // handleError throws on every error, so true is returned only when both writes succeeded.
    result match {
      // the caller's record takes the saved version, so it can be changed and saved again
      case Right(_) => inst.version(obj.version.get)
      case Left(a) => handleError(a, obj)
    }

    true
  }

  /**
   * Creates a copy of the record
   */
  def makeCopy(inst: BaseRecord) = {
    // Round-trips through a DBObject to get a separate record, so the audit fields set on the copy
    // do not change the caller's instance; a successful save then hands it the new version.
    fromDBObject(asDBObject(inst))
  }

  def setAuditFields(inst: BaseRecord) = {
    val obj = makeCopy(inst)
    obj.lastModified(DateTime.now)
    obj.lastModifiedBy(getCurrentUser)
    // The new version is the caller's version plus one. For example, two writers that both loaded
    // version 3 each try to insert version 4. The second one hits the unique index and is
    // rejected.
    obj.version(inst.version.get + 1)
    obj.buildVersion(Version.slug)
    obj
  }

  def clearIdField(inst: BaseRecord) = {
    val obj = fromDBObject(asDBObject(inst))
    obj.id.clear
    obj
  }

  def getLogicalIdValue(logicalId: String, obj: BaseRecord) = {
    obj.fieldByName(logicalId) match {
      case Full(field) => field.get.toString
      case _ => throw new Exception("logicalId must be a valid field")
    }
  }

  /**
   * Tries to persist a new version for the record (deletions included)
   * @param inst - object to be persisted
   */
  def saveOnHistory(inst: BaseRecord, history: AuditBaseMetaRecord[BaseRecord]): Either[AuditRecordError, BaseRecord] = {
    try {
      // The _id is cleared so every history insert creates a new document rather than overwriting
      // an earlier version.
      val obj = clearIdField(inst)
      val success = history.dbSave(obj, WriteConcern.SAFE)
      if (success) Right(obj)
      else Left(WriteError("UnknownError on dbSave"))
    } catch {
      case me: MongoException.DuplicateKey => {
        Left(ConcurrentModification(""))
      }
      case me: MongoException => {
        Left(WriteError("Mongo Exception"))
      }
      case e: Exception => {
        Left(UnknownError("Generic Exception"))
      }
    }
  }

  def saveOnLatest(inst: BaseRecord, latest: AuditBaseMetaRecord[BaseRecord]): Either[AuditRecordError, BaseRecord] = {
    // A deleted record leaves latest but keeps its deletion version in history.
    val isDeleted = inst.isDeleted.get
    if (isDeleted) deleteOnLatest(inst, latest)
    else updateOnLatest(inst, latest)
  }

  def deleteOnLatest(inst: BaseRecord, latest: AuditBaseMetaRecord[BaseRecord]):  Either[AuditRecordError, BaseRecord] = {
    try {
      val qry = getIdAwareQuery(logicalId, inst)
      latest.dbDelete(qry)
      Right(inst)
    } catch {
      case me: MongoException => {
        Left(WriteError("Mongo Exception"))
      }
      case e: Exception => {
        Left(UnknownError("Generic Exception"))
      }
    }
  }

  def updateOnLatest(inst: BaseRecord, latest: AuditBaseMetaRecord[BaseRecord]): Either[AuditRecordError, BaseRecord] = {
    // the lookup of the stored document fails as an error too, so the history version is reverted
    try {
      val qry = getMongoOIDAwareQuery(logicalId, inst, latest)

      val dbQry = JObjectParser.parse(qry)(this._formats)
      val oldObj = dbFind(dbQry, latest)

      val dbObj = oldObj match {
        case Full(old) => {
          // MongoDB _id must be unmutable
          clearIdField(inst).id(old.id.get).asDBObject
        }
        case _ => inst.asDBObject
      }

      // dbUpdate upserts a single document, so a missing record is inserted. Success also requires
      // exactly one document affected.
      val result = latest.dbUpdate(dbQry, dbObj)

      result match {
        case wr: com.mongodb.WriteResult if wr.getLastError.ok && wr.getN == 1 => {
          Right(inst)
        }
        case wr: com.mongodb.WriteResult if !wr.getLastError.ok => {
          Left(WriteError(wr.getError))
        }
        case _ => {
          Left(UnknownError("Unknown Error"))
        }
      }

    } catch {
      case me: MongoException.DuplicateKey => Left(ConcurrentModification(me.getMessage))
      case me: MongoException => Left(WriteError(me.getMessage))
      case e: Exception => Left(UnknownError(e.getMessage))
    }
  }

  def revertOnHistory(err: AuditRecordError, inst: BaseRecord, history: AuditBaseMetaRecord[BaseRecord]): AuditRecordError = {
    try {
      // Matching on version as well as logicalId removes only the row this save inserted, never
      // older versions.
      val qry = getIdAndVersionAwareQuery(logicalId, inst)
      history.dbDelete(qry)
      err
    }
    catch {
      case e: Exception => {
        // If the revert fails, history holds a version that latest does not. The original error is
        // replaced by this alert.
        InconsistencyAlert("", e)
      }
    }
  }

  def getIdAndVersionAwareQuery(logicalId: String, obj: BaseRecord): JObject = {
    val version = obj.version.get
    getIdAwareQuery(logicalId, obj) ~ ("version" -> version)
  }

  /**
   * Generates a query that searches for the record by its logicalId (who uniquely identifies the object)
   * @param logicalId - field name that is unique
   * @param obj - object being querided
   */
  def getIdAwareQuery(logicalId: String, obj: BaseRecord): JObject = {
    val field = obj.fieldByName(logicalId)
    val value = getLogicalIdValue(logicalId, obj)

    field match {
      // An ObjectId logicalId is queried in $oid form so it matches the stored ObjectId instead of
      // a string. A value that is not a valid ObjectId falls back to a plain match.
      case Full(_: ObjectIdField[BaseRecord]) if ObjectId.isValid(value) => {
        logicalId -> ("$oid" -> new ObjectId(value).toStringMongod())
      }
      case _ => {
        logicalId -> value
      }
    }
  }

  /**
   * Generates a query on the _id of the record with the same logicalId on the latest collection,
   * or on the object's own _id when there is none
   * @param logicalId - field that is unique
   * @param obj - object being querided
   * @param latest - instance of the latest collection
   */
  def getMongoOIDAwareQuery(logicalId: String, obj: BaseRecord, latest: AuditBaseMetaRecord[BaseRecord]): JObject = {

    val old = Box(latest.find(logicalId, getLogicalIdValue(logicalId, obj)))

    old match {
      case Full(o) => {
        "_id" -> ("$oid" -> o.id.get.toStringMongod())
      }
      // With no stored document for this logicalId, the query targets the record's own _id, and
      // the upsert inserts it.
      case _ => {
        "_id" -> ("$oid" -> obj.id.get.toStringMongod())
      }
    }
  }

  def handleError(err: AuditRecordError, obj: BaseRecord): Unit = {
    val collection = collectionName
    val id = logicalId
    val idValue = getLogicalIdValue(id, obj)
    val version = obj.version.toString

    val objDetails = "Object details -> Collection: " + collection + ", " + id + ": " + idValue + ", Version: " + version
    val errDetails = "Error details -> " + err.msg
    val message = "\n" + objDetails + "\n" + errDetails

    err match {
      case _: ConcurrentModification => {
        logger.error("ConcurrentModification:: " + message)
        throw new ConcurrencyException
      }
      case _: WriteError => {
        logger.error("WriteError:: " + message)
        throw new MongoException(message)
      }
      case _: InconsistencyAlert => {
        logger.error("InconsistencyAlert:: " + message)
        throw new InconsistencyException
      }
      case _ => {
        logger.error("UnknownError:: " + message)
        throw new Exception("Unknown Exception on AuditRecord")
      }
    }
  }

  def getCurrentUser: String
  def dbDelete(qry: JObject)
  def dbSave(inst: BaseRecord, concern: WriteConcern): Boolean
  def dbUpdate(dbQry: DBObject, dbObj: DBObject): WriteResult
  def dbFind(dbQry: DBObject, db: AuditBaseMetaRecord[BaseRecord]): Box[BaseRecord]

}

trait AuditMetaRecord[BaseRecord <: AuditRecord[BaseRecord]]
  extends MongoMetaRecord[BaseRecord]
  with AuditBaseMetaRecord[BaseRecord]
  with PUFormatHelpers { self: BaseRecord =>

  implicit override def formats: net.liftweb.json.Formats = puFormats

  /**
   * super[AuditBaseMetaRecord] routes update and save through the audited path rather than
   * MongoMetaRecord's.
   */
  override def update(inst: BaseRecord): Unit = super[AuditBaseMetaRecord].update(inst)

  override def save(inst: BaseRecord, concern: WriteConcern): Boolean = super[AuditBaseMetaRecord].save(inst, concern)

  override def dbFind(dbQry: DBObject, db: AuditBaseMetaRecord[BaseRecord]): Box[BaseRecord] = {
    db.find(dbQry)
  }

  /**
   * super[MongoMetaRecord] reaches the raw operation, so the audited save override is not
   * re-entered.
   */
  override def dbDelete(qry: JObject): Unit = super[MongoMetaRecord].delete(qry)

  override def dbSave(inst: BaseRecord, concern: WriteConcern): Boolean = super[MongoMetaRecord].save(inst, concern)

  override def dbUpdate(dbQry: DBObject, dbObj: DBObject): WriteResult = {
    MongoDB.use(mongoIdentifier) (db => {
      // Arguments are upsert true and multi false.
      db.getCollection(collectionName).update(dbQry, dbObj, true, false, WriteConcern.SAFE)
    })
  }

  def currUser: Box[User] = User.currentUser

  override def getCurrentUser: String = {
    currUser match {
      case Full(u) => u.email.is.toString
      case _ => "Unknown"
    }
  }

}
