package com.evtalio.deal.config

import scala.collection.mutable
import com.mongodb.{MongoClient, ServerAddress}
import com.mongodb.casbah.commons.conversions.scala.RegisterJodaTimeConversionHelpers
import net.liftweb.mongodb.MongoDB
import net.liftweb.util.{ConnectionIdentifier, DefaultConnectionIdentifier, Props}

/**
 * One MongoDB connection of the application: its host, port and database come from the Lift
 * settings `<propsId>.host`, `<propsId>.port` and `<propsId>.db`, with `db` as the database when
 * the setting is missing.
 */
trait MongoConfig {
  val identifier: ConnectionIdentifier
  val propsId: String
  val db: String

  def host: String = Props.get(propsId + ".host") openOr "127.0.0.1"
  def port: Int = Props.getInt(propsId + ".port") openOr 27017
  def dbName: String = Props.get(propsId + ".db") openOr db

  def define(): Unit = MongoDB.defineDb(identifier, MongoConfig.client(host, port), dbName)
}

object MongoConfig {
  private val clients = mutable.Map[(String, Int), MongoClient]()
  private var jodaRegistered = false

  /** Connections to one server share a client. */
  private def client(host: String, port: Int): MongoClient =
    clients.getOrElseUpdate((host, port), new MongoClient(new ServerAddress(host, port)))

  val connections: List[MongoConfig] = List(MongoPublishingConfig, MongoAccountConfig, MongoDefaultConfig)

  /** Defines every connection the code names, and lets queries take Joda DateTimes. */
  def init(): Unit = synchronized {
    if (!jodaRegistered) {
      RegisterJodaTimeConversionHelpers()
      jodaRegistered = true
    }
    connections.foreach(_.define())
  }
}

object MongoPublishingConfig extends MongoConfig {
  val identifier: ConnectionIdentifier = MongoPublishingIdentifier
  val propsId = "mongo.publishing"
  val db = "phoenix-publishing"
}

/** The connection of records that name none: AuditRecord's indexes, User and Role. */
object MongoDefaultConfig extends MongoConfig {
  val identifier: ConnectionIdentifier = DefaultConnectionIdentifier
  val propsId = "mongo.default"
  val db = "phoenix"
}
