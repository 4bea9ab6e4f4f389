/*
 * Stores partners in Mongo with embedded reviews, converts both to case classes and back, and
 * finds partners by URL, account, deal or company id. Audited snapshots of a partner go to a
 * separate history collection. findOrCreateByDeal returns the partner stored for the deal's
 * account id, filling in a missing company id. If no partner exists, it builds one seeded with the
 * average score and review count from SQL tables. Those tables, queried through PartnerReviewsDB,
 * also supply review lists, which are cached for one minute.
 */
package com.evtalio.deal.model

import net.liftweb.common.{Box, Empty, Full}
import com.evtalio.deal.config.{MemCacheable, RedisCacheable => cache}
import com.evtalio.db._
import net.liftweb.record.field._
import org.joda.time.DateTime
import com.evtalio.deal.lib.record.field.{PUDateField => DateField, RichTextField}
import com.evtalio.deal.lib.helpers.PUDateImplicits
import com.evtalio.mongodb.MongoQuery._
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._

import com.evtalio.rest.model.PartnerImplicits

import net.noerd.prequel.SQLFormatterImplicits._
import net.noerd.prequel.ResultSetRowImplicits._

object Partner extends Partner with PartnerMetaRecord {
  /**
   * Audited changes to partners are recorded through PartnerHistory, so snapshots land in the
   * history collection rather than the live one.
   */
  override def history: Box[AuditBaseMetaRecord[Partner]] = Full(PartnerHistory)
  override def collectionName = "deals_partners"
}

/**
 * The audited items are stored in a different collection for history purposes
 */
object PartnerHistory extends Partner with PartnerMetaRecord {
  /**
   * Empty means history copies get no history of their own, so auditing stops after one level.
   */
  override def history: Box[AuditBaseMetaRecord[Partner]] = Empty
  override def collectionName = "deals_partners_history"
}

class Partner extends MongoRecord[Partner] with ObjectIdPk[Partner] with AuditRecord[Partner] {
  def meta = Partner

  object formatted_url extends StringField(this, 100)
  object account_id extends StringField(this, 100)
  object company_id extends IntField(this) {
    /**
     * Partners can be saved without a company id; findOrCreateByDeal fills it in later when the
     * deal supplies one.
     */
    override def optional_? = true
  }
  object name extends StringField(this, 256)
  object description extends StringField(this, 1024)
  object show_score extends BooleanField(this) {
    override def defaultValue = false
  }
  object score extends DoubleField(this)
  object reviews_count extends IntField(this)

  object reviews extends BsonRecordListField(this, PartnerReview)

  /**
   * Each embedded review is converted with PartnerReview.toCaseClass, so the case class holds no
   * record objects.
   */
  def toCaseClass = PartnerCC(
    formatted_url.value,
    account_id.value,
    company_id.value,
    name.value,
    description.value,
    score.value,
    show_score.value,
    reviews_count.value,
    reviews.value map (_.toCaseClass)
  )
}

trait PartnerMetaRecord
  extends Partner
  with MongoPublishingMetaRecord[Partner]
  with AuditMetaRecord[Partner] {

  override def logicalId = "account_id"
}

object PartnerReview extends PartnerReview with BsonMetaRecord[PartnerReview]

class PartnerReview private () extends BsonRecord[PartnerReview] with PUDateImplicits {
  def meta = PartnerReview

  object reviewer extends StringField[PartnerReview](this, 256)
  object review extends RichTextField[PartnerReview](this, 2048)
  object score extends DoubleField[PartnerReview](this)
  object review_date extends DateField[PartnerReview](this, false, "Data da avaliação", true)
  object coupon_id extends LongField[PartnerReview](this)
  object show extends BooleanField[PartnerReview](this)

  /**
   * The stored review date is turned into a UTC DateTime for the case class.
   */
  def toCaseClass = PartnerReviewCC(
    reviewer.value, review.value, score.value, review_date.value.toUTCDateTime, coupon_id.value, show.value
  )
}

case class PartnerReviewCC(
  reviewer: String,
  review: String,
  score: Double,
  review_date: DateTime,
  coupon_id: Long,
  show: Boolean
) {
  /**
   * Builds a new, unsaved record field by field, the inverse of PartnerReview.toCaseClass.
   */
  def toRecord =
    PartnerReview
      .createRecord
      .reviewer(reviewer)
      .review(review)
      .score(score)
      .review_date(review_date)
      .coupon_id(coupon_id)
      .show(show)
}

case class PartnerCC(
    formatted_url: String,
    account_id: String,
    company_id: Int,
    name: String,
    description: String,
    score: Double,
    show_score: Boolean,
    reviews_count: Int,
    reviews: List[PartnerReviewCC]
)

trait Partners extends PartnerImplicits with cache {
  val partnersDB: PartnerReviewsDB

  def findByFormattedUrl(formattedUrl: String) = {
    // Results are cached for ten minutes under the key "deal-partner:" plus the URL, so a URL of
    // "abc" uses "deal-partner:abc"; the loader reads Mongo only on a miss.
    get(
      "deal-partner:%s".format(formattedUrl),
      TEN_MINUTES, true,
      () => Partner where { _.formatted_url eqs formattedUrl } get() map {_.toCaseClass}
    )
  }

  def findByDeal(deal: Deal) = Partner where
      (_.account_id eqs deal.account.value.account_id.value) get()

  def findByAccountId(accountId: String) =
    Partner where (_.account_id eqs accountId) get

  /**
   * Any non-Full box from the deal lookup gives None, matching the Option that findByDeal returns.
   */
  def findByDealId(deal_id: String) = Deal.findByDealId(deal_id) match {
    case Full(deal) => findByDeal(deal)
    case _ => None
  }

  def findByCompanyId(company_id: Int) =
    Partner where (_.company_id eqs company_id) get()

  def findOrCreateByDeal(deal: Deal) = findByAccountId(deal.account.value.account_id.value) match {
    // Fill in the company id of partners that were stored without it
    case Some(partner) if (partner.company_id.valueBox.isEmpty && deal.legacy_data.value.company_location_id.valueBox.isDefined) =>
      // Runs only when the stored partner lacks a company id and the deal's legacy data has a
      // company location id; it sets the id and saves.
      partner.company_id(deal.getPartnerCompanyId).save
    case Some(partner) => partner
    case None => {
      val accountId = deal.getPartnerAccountId
      // The SQL average and count are read once here, so a new partner starts with current review
      // statistics.
      val score = partnersDB.scoreAndTotalReviewsByAccountId(accountId)

      val partner = Partner
        .createRecord
        .formatted_url(deal.getPartnerFormattedUrl)
        .account_id(deal.getPartnerAccountId)
        .name(deal.getPartnerName)
        .description(deal.getPartnerDescription)
        .score(score.score)
        .reviews_count(score.total_reviews)

      // Without a location id the company id stays empty, and the first match case can fill it in
      // on a later call.
      if( deal.legacy_data.value.company_location_id.valueBox.isDefined )
        partner.company_id(deal.getPartnerCompanyId)

      partner save
    }
  }
}

object Partners extends Partners {
  override val partnersDB: PartnerReviewsDB = PartnerReviewsDB
}

trait PartnerReviewsDB extends EvtaLioDB with MemCacheable {
  def listReviewsByAccountId(accountId: String, couponsNotIn: List[Long]): List[PartnerReviewCC] = {
    // The excluded coupon ids are joined with commas, so List(5, 9) gives "5,9". This string is
    // used both in the cache key and in the NOT IN clause. An empty list adds no clause and leaves
    // the key ending in a colon.
    val notInString = couponsNotIn.mkString(",")
    // Results are cached for one minute; when the cache yields nothing, getOrElse returns Nil.
    get("reviews:account-id:%s:%s".format(accountId, notInString),
      ONE_MINUTE, () => Option {
      openConn.transaction { tx => tx.select(
          """
            | select top 200 c.RecipientName, ce.Details, ce.Evaluation, ce.DateCreated, ce.CuponID
            |  FROM CouponEvaluation ce(nolock)
            |  JOIN Cupon c with (index(IX_CUPON_6) nolock) on ce.CuponID = c.CuponID
            |  JOIN DiscountDate d(nolock) on C.DiscountID = d.DiscountID
            |  JOIN DiscountInfo di with (index(IX_DISCOUNTINFO_2) nolock) on di.DiscountInfoId  = d.DiscountInfoid
            |  JOIN Company cp(nolock) on di.CompanyID = cp.CompanyID
            | where cp.SalesforceID = ? %s
            | order by CE.DateCreated desc
          """.stripMargin.format(if (couponsNotIn.nonEmpty) {"and CE.CuponID not in (%s)".format(notInString)} else {""}),
          accountId) { r =>
          // The five row arguments map in order to RecipientName, Details, Evaluation, DateCreated
          // and CuponID, so they must follow the select list. Every review read here is marked
          // shown.
          PartnerReviewCC(r, r, r, r, r, true)
        }.toList
      }
    }).getOrElse(Nil)
  }

  case class Score(score: Double, total_reviews: Int)

  /**
   * The aggregate query returns one row, so head does not fail even when the account has no
   * evaluations.
   */
  def scoreAndTotalReviewsByAccountId(accountId: String): Score = {
    openConn.transaction { tx =>
      tx.select(
        """
          | select AVG(cast(CE.Evaluation as float)), count(1)
          |  FROM CouponEvaluation ce(nolock)
          |  JOIN Cupon c with (index(IX_CUPON_6) nolock) on ce.CuponID = c.CuponID
          |  JOIN DiscountDate d(nolock) on C.DiscountID = d.DiscountID
          |  JOIN DiscountInfo di with (index(IX_DISCOUNTINFO_2) nolock) on di.DiscountInfoId  = d.DiscountInfoid
          |  JOIN Company cp(nolock) on di.CompanyID = cp.CompanyID
          | where cp.SalesforceID = ?
        """.stripMargin, accountId
      ) { r =>
          // AVG over no rows is NULL, so score becomes 0.0. For evaluations 4 and 5 the result is
          // Score(4.5, 2).
          val score: Option[Double] = r
          val total: Option[Int] = r
          Score(score.getOrElse(0.0), total.getOrElse(0))
        }.head
    }
  }

}

object PartnerReviewsDB extends PartnerReviewsDB
