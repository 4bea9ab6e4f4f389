/*
 * Builds and refreshes partner records from public deals and review scores.
 * cachePartnersWithoutRecord queues the account id of every public deal in a Redis set, and
 * findOrCreatePartners later pops ids from that set and hands each one to findOrCreate.
 * findOrCreate builds a partner from the account's newest public deal, or reuses a stored partner,
 * then attaches the review score and count and saves. The updateScore overloads refresh only score
 * and count, and updateScores applies that to a batch of stale partners.
 */
package com.evtalio.deal.model

import com.evtalio.rest.model.PartnerImplicits
import com.evtalio.mongodb.MongoQuery._
import com.evtalio.deal.exceptions.ConcurrencyException
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.config.RedisCacheable
import com.evtalio.util.{Loggable, Timing}

trait PartnerScoreHelper extends PartnerImplicits with RedisCacheable with PUDateHelpers with Loggable with Timing {

  /**
   * The queue is filled by cachePartnersWithoutRecord and drained by findOrCreatePartners, so both
   * must use this same key.
   */
  val keyQueue = "queue:partners:account-id"

  def findOrCreatePartners(limit: Option[Int]) {
    time("findOrCreatePartners limit = %s".format(limit)) {
      // Without a limit, the count is the set size read once before popping: three queued ids give
      // three pops, even if other callers add or pop ids meanwhile.
      for (i <- 0 until limit.getOrElse(redis.scard(keyQueue).toInt)) {
        redis.spop(keyQueue) match {
          case Some(accountId) => findOrCreate(accountId)
          // An empty pop still uses up one of the loop's iterations.
          case None => // do nothing
        }
      }
    }
  }

  def cachePartnersWithoutRecord() {
    time("cachePartnersWithoutRecord") {
      (for (deal <- Deal where (_.public eqs true) select(_.account.subfield(_.account_id)) fetch()) yield {
        deal.account.value.account_id.value
      }).foreach(accountId => {
        // A set holds each account id once, however many public deals share it.
        redis.sadd(keyQueue, accountId.toString)
      })
    }
  }

  def findOrCreate(accountId: String): Option[Partner] = {
    time("findOrCreate accountId = %s".format(accountId)) {
      // The lookup key is partner:<accountId> with ONE_HOUR, and the block supplies the partner
      // value for that key.
      get[Partner]("partner:%s".format(accountId), ONE_HOUR) {
        logger.info("Initial partner import. AccountId = %s".format(accountId))
        // The descending publishing_date sort with get picks the newest public deal; with no
        // public deal the for yields None and no partner is built.
        for (deal <- Deal
          where {
          _.public eqs true
        } and {
          _.account.subfield(_.account_id) eqs accountId
        } sortDesc {
          _.publishing_date
        } select(_.account, _.address, _.legacy_data, _.partner_description)
          get) yield {
          // A stored partner is reused as is, so deal fields are copied only when the partner is
          // first created.
          val partner = Partners.findByAccountId(accountId).getOrElse {
            val _partner = Partner.createRecord
              .formatted_url(deal.getPartnerFormattedUrl)
              .account_id(accountId)
              .name(deal.getPartnerName)
              .description(deal.getPartnerDescription)

            // Company id is set only when the deal carries a legacy company location id.
            if (!deal.legacy_data.value.company_location_id.valueBox.isEmpty)
              _partner.company_id(deal.getPartnerCompanyId)
            else
              _partner

          }
          // Score and review count are refreshed on every run, for new and reused partners alike.
          val scoreWithTotal = PartnerReviewsDB.scoreAndTotalReviewsByAccountId(accountId)
          try {
            partner
              .score(scoreWithTotal.score)
              .reviews_count(scoreWithTotal.total_reviews)
              .show_score(scoreWithTotal.score.toInt >= 4 && scoreWithTotal.total_reviews >= 5)
              .save
          } catch {
            // A concurrent save is not fatal: the trace is printed and the partner is returned
            // anyway.
            case ce: ConcurrencyException =>
              ce.printStackTrace
              partner
          }
        }
      }
    }
  }

  /**
   * Unlike findOrCreate, this leaves show_score unchanged.
   */
  def updateScore(accountId: String) = {
    time("updateScore accountId = %s".format(accountId)) {
      logger.info("Updating partner score. AccountId = %s".format(accountId))
      val score = PartnerReviewsDB.scoreAndTotalReviewsByAccountId(accountId)
      for {
        partner <- Partners.findByAccountId(accountId)
      } yield {
        partner
          .score(score.score)
          .reviews_count(score.total_reviews)
          .save
      }
    }
  }

  /**
   * This overload skips the lookup and saves the given partner directly.
   */
  def updateScore(partner: Partner) = {
    time("updateScore accountId = %s".format(partner.account_id.value)) {
      logger.info("Updating partner score. AccountId = %s".format(partner.account_id.value))
      val score = PartnerReviewsDB.scoreAndTotalReviewsByAccountId(partner.account_id.value)

      partner
        .score(score.score)
        .reviews_count(score.total_reviews)
        .save
    }
  }

  def updateScores(limit: Int) = {
    time("updateScores limit = %s".format(limit)) {
      (Partner
        where {
        // Only partners untouched for at least a day, at most limit per call.
        _.lastModified lte now.minusDays(1)
      }
        fetch(None, Some(limit))).map(updateScore(_))
    }
  }
}

object PartnerScoreHelper extends PartnerScoreHelper
