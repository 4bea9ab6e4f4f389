/*
 * Creates one HikariCP pool per database id and exposes each through a Lift ConnectionManager.
 * Settings come from Props keys under db.<id>, read when the factory object is first referenced.
 * Managers lend connections from their factory's pool and close them on release.
 */
package com.evtalio.db

import java.sql.Connection

import com.zaxxer.hikari.{HikariDataSource, HikariConfig}
import net.liftweb.common.{Full, Box}
import net.liftweb.db.ConnectionManager
import net.liftweb.mapper.ConnectionIdentifier
import net.liftweb.util.Props
import com.evtalio.util.Loggable

/**
 * Repository of app datasources
 */
object EvtaLioDataSource extends DataSourceFactory {
  def id = "sqlserver"
}
object EvtaLioConnection extends PUConnectionManager(EvtaLioDataSource)

object PurchaseDataSource extends DataSourceFactory {
  def id = "pu_purchase"
}
object PurchaseConnection extends PUConnectionManager(PurchaseDataSource)

object TrackingDataSource extends DataSourceFactory {
  def id = "tracking"
}
object TrackingConnection extends PUConnectionManager(TrackingDataSource)

object MarketingDataSource extends DataSourceFactory {
  def id = "marketing"
}
object MarketingConnection extends PUConnectionManager(MarketingDataSource)

object GeoIPDataSource extends DataSourceFactory {
  def id = "geoip"
}
object GeoIPConnection extends PUConnectionManager(GeoIPDataSource)

object EmailDelivery2DataSource extends DataSourceFactory {
  def id = "emaildelivery2"
}
object EmailDelivery2Connection extends PUConnectionManager(EmailDelivery2DataSource)

trait DataSourceFactory {
  def id: String

  /**
   * id is read during trait initialization, so it must be a def; an overriding plain val would
   * still be null here and give "db.null".
   */
  private val prefix = "db.%s".format(id)

  private val config = new HikariConfig
  // A missing url, user, password or driver key makes .get throw, e.g. db.geoip.url for id
  // "geoip".
  config.setJdbcUrl(Props.get("%s.url".format(prefix)).get)
  config.setUsername(Props.get("%s.user".format(prefix)).get)
  config.setPassword(Props.get("%s.password".format(prefix)).get)
  config.setDriverClassName(Props.get("%s.driver".format(prefix)).get)
  config.setMaximumPoolSize(Props.getInt("%s.poolSize".format(prefix)).getOrElse(10))

  /**
   * An absent key falls back to "select 1"; an empty configured value leaves no test query set.
   */
  private val testQuery = Props.get("%s.testQuery".format(prefix)).getOrElse("select 1")
  if (testQuery.nonEmpty) {
    config.setConnectionTestQuery(testQuery)
  }

  val dataSource = new HikariDataSource(config)
}

abstract class PUConnectionManager(ds: DataSourceFactory) extends ConnectionManager with Loggable {
  object ID extends ConnectionIdentifier {
    def jndiName = ds.id
  }

  /**
   * The identifier argument is ignored; each manager serves only its own factory's pool.
   */
  def newConnection(name: ConnectionIdentifier): Box[Connection] = Full(ds.dataSource.getConnection)

  /**
   * Closing a Hikari connection returns it to the pool.
   */
  def releaseConnection(conn: Connection): Unit = conn.close()
}
