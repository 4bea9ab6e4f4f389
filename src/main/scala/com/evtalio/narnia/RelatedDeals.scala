package com.evtalio.narnia

import org.bson.types.ObjectId
import com.foursquare.rogue.LiftRogue._
import com.evtalio.deal.model.Deal
import com.evtalio.deal.lib.helpers.PUDateHelpers
import net.liftweb.json.{Serialization, DefaultFormats}
import com.evtalio.db.EmailDelivery2DB
import net.noerd.prequel.ResultSetRowImplicits._
import net.noerd.prequel.SQLFormatterImplicits._
import com.evtalio.deal.config.RedisCacheable

trait RelatedDeals {

  /**
   * Encontra deals relacionados ao deal @deal_id
   * @param deal_id Identificador do deal
   * @return Lista de ids de deals relacionados
   */
  def find(deal_id: String):Option[List[String]]

  /**
   * Encontra todos os deals relacionados válidos
   * @param deal_id Identificador do deal
   * @return Lista de deals
   */
  def findRelatedDeals(deal_id: String):List[Deal]

  /**
   * Recarrega o cache dos ids de deals relacionados
   * @param deal_id Identificador do deal
   * @return Lista de ids de deals relacionados
   */
  def warmUpCache(deal_id: String): Option[List[String]]

}

case class NarniaClickedRelatedDeals(deal_id: String, trust_rate: Double)

object RelatedDeals
extends RelatedDeals
with RedisCacheable
with PUDateHelpers {

  implicit def formats = DefaultFormats

  /**
   * Encontra todos os deals relacionados válidos
   * @param deal_id Identificador do deal
   * @return Lista de deals
   */
  override def findRelatedDeals(deal_id: String):List[Deal] = {
    val relatedDealsIds = find(deal_id)
    val objectIds:List[ObjectId] = {
      // A None from find yields no ids, so the result is an empty list.
      if (relatedDealsIds.nonEmpty) relatedDealsIds.get.map {
        // A string that is not a valid ObjectId throws here and aborts the whole lookup.
        id => new ObjectId(id)
      } else Nil
    }
    val deals = Deal where (_.deal_id in objectIds) and
      (_.public eqs true) and
      (_.expiration_date gte now) fetch() filter {
      // Deals without any active buying option are dropped even when public and unexpired.
      deal => deal.buying_options.value.filter(_.active.value).nonEmpty
    }
    // Mongo returns deals in no set order, so this rebuilds the order of objectIds, which is trust
    // rate descending. Ids whose deal was filtered out are dropped, and a repeated id yields the
    // deal twice.
    if (deals.size > 0)
      for {
        id <- objectIds if (deals.exists(deal => deal.deal_id.toString == id.toString))
      } yield deals.find(deal => deal.deal_id.toString == id.toString).get
    else Nil
  }

  /**
   * Encontra deals relacionados ao deal @deal_id
   * @param deal_id Identificador do deal
   * @return Lista de ids de deals relacionados
   */
  override def find(deal_id: String):Option[List[String]] = {
    get(
      mkKey("related_deals", deal_id),
      ONE_DAY
    )(Some(selectRelatedDeals(deal_id)))
  }

  /**
   * Recarrega o cache dos ids de deals relacionados
   * @param deal_id Identificador do deal
   * @return Lista de ids de deals relacionados
   */
  override def warmUpCache(deal_id: String): Option[List[String]] = {
    val relatedDeals = selectRelatedDeals(deal_id)
    // Same key as find, so a warm-up replaces the list find reads.
    val key = mkKey("related_deals", deal_id)

    redis.set(key, Serialization.write(relatedDeals))
    redis.expire(key, ONE_DAY.get)
    Some(relatedDeals)
  }

  /**
   * Recupera do Narnia o relacionamento entre o deal e os outros baseado em cliques
   * de usuário.
   * @param deal_id Identificador do deal
   * @return Lista de ids de deals relacionados
   */
  private def selectRelatedDeals(deal_id: String):List[String] = {
    val clickedRelatedDeals = EmailDelivery2DB.openConn.transaction {
      tx =>
        // Only the latest click association of the deal is used. Older associations are ignored.
        tx.select(
          "select related.relateddealid, related.trustrate" +
          " from nar_related_clicked_deal related with (nolock)" +
          " where related.clickAssociationId=(" +
          "select top 1 association.clickassociationid" +
          " from nar_click_association  association with (nolock)" +
          " where association.dealid=?" +
          " order by association.createdate desc)" +
          " order by related.trustRate desc",
          deal_id
        ) {
          // colunas lidas em ordem: id do deal relacionado e taxa de confiança
          r => new NarniaClickedRelatedDeals(r, r)
        }
    }

    // The trust rate is discarded, but the query order is kept.
    clickedRelatedDeals.toList.map(_.deal_id)
  }

}
