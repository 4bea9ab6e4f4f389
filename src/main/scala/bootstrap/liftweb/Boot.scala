package bootstrap.liftweb

import com.evtalio.db._
import com.evtalio.deal.config.{MongoConfig, RedisCache, RedisCarrinho}
import com.evtalio.deal.injection.MongoAuthDataModule
import com.evtalio.deal.model.{AdWords, Attribute, AuditBaseMetaRecord, Contract, Deal, Page, PageGroup, Partner, PermanentScheduling, Scheduling, SpecialPartner, Tag, User}
import net.liftweb.common.Logger
import com.evtalio.rest.ApiService
import net.liftweb.db.DB
import net.liftweb.http.{LiftRules, Req}

/**
 * Starts the service: the MongoDB, Redis and SQL connections, the user sign-in wiring and the REST
 * API. Lift calls boot once, when LiftFilter starts.
 */
class Boot {
  def boot(): Unit = {
    MongoConfig.init()
    ensureIndexes()
    // Before anything copies RedisCache.instance or RedisCarrinho.instance
    RedisCache.init()
    RedisCarrinho.init()
    List(EvtaLioConnection, PurchaseConnection, TrackingConnection, MarketingConnection, GeoIPConnection,
      EmailDelivery2Connection).foreach(connection => DB.defineConnectionManager(connection.ID, connection))

    // Remember-me: a stored extended session logs its user in early in each request
    LiftRules.earlyInStateful.append(User.testForExtSession)
    val loginTokenPath = MongoAuthDataModule.loginTokenUrl.split("/").toList.filter(_.nonEmpty)
    LiftRules.dispatch.append {
      case Req(path, _, _) if path == loginTokenPath => () => User.handleLoginToken()
    }

    LiftRules.statelessDispatch.append(ApiService)
  }

  // The indexes of the audited records (and of their histories): saveAuditable relies on the unique
  // logicalId + version one. An index kind the server refuses is logged and the others go on.
  def ensureIndexes(): Unit =
    List[AuditBaseMetaRecord[_]](Deal, Page, Contract, Attribute, PageGroup, Scheduling, Tag, PermanentScheduling, User,
      Partner, SpecialPartner, AdWords).foreach { meta =>
      try meta.ensureIndexes catch { case e: Exception => Logger(classOf[Boot]).warn("ensureIndexes of " + meta.collectionName, e) }
    }
}
