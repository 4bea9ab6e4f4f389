package com.evtalio.rest.extractor

import com.evtalio.deal.config._
import com.evtalio.deal.model.PageTypeBuilder.Category
import com.evtalio.deal.model._
import com.evtalio.rest.model.{Deals, DealPartnerBuilder, DealPartner}
import com.evtalio.util.MongoDB

// a generic trait for PageParam extractor
// an implementation of LocalCacheable
trait PageParam extends LocalCacheable[Page] {

    // an injectable DAO implementation, defaults to the PageDAO singleton
    var dao: PageDAO = PageDAO

    /**
     * The DAO and cache are swapped together because cache keys hold only the page id; an old
     * cache could answer with pages from the previous DAO for up to an hour.
     */
    def inject(dao: PageDAO, cache: LocalCache): Unit = {
        this.dao = dao
        inject(cache)
    }

    // try to extract pageId from URL wrapped inside a Page
    def unapply(pageId: String): Option[Page] =
        get(mkKey("page:byPageId", pageId), LocalCacheTTL.ONE_HOUR, dao.findById(pageId))
}

// a page extractor singleton tied to default DAO implementation
object PageParam extends PageParam

// a category extractor singleton
object CategoryParam extends LocalCacheable[Category] {

    // try to extract category from formatted URL
    def unapply(url: String): Option[Category] =
        // On a miss every category is scanned; the result is then cached per URL for ten minutes.
        get(mkKey("category:byUrl", url), LocalCacheTTL.TEN_MINUTES, PageTypeBuilder.allCategories.find(_.url_formatted equals url))

}

// a tag extractor singleton
object TagParam extends LocalCacheable[Tag] {
    /**
     * No cache is used here; each call scans Tags.all.
     */
    def unapply(slug: String): Option[Tag] = Tags.all.find(slug equals _.slug.value)
}

// a partner extractor singleton tied to default DAO implementation
object PartnerParam extends MongoDB {

    var dao: DealDAO = DealDAO  // default DAO implementation is tied to DealDAO singleton

    // to inject a custom DAO (for test or change default implementation)
    def inject(dao: DealDAO) = this.dao = dao

    // try to extract a partner from a formatted URL
    def unapply(formattedUrl: String): Option[DealPartner] = dao.findPartner(formattedUrl)

}

// a deal extractor singleton tied to default DAO implementation
object DealParam {

    /**
     * A shared var: injecting changes lookups for every caller.
     */
    var deals: Deals = Deals    // default deals implementation is tied to the Deals singleton

    /**
     * Returns the object so the call can be chained.
     */
    def inject(deals: Deals) = {
        this.deals = deals
        this
    }

    // try to extract deal from dealId
    def unapply(dealId: String): Option[Deal] = deals.findDealById(dealId)

}

// a deal extractor from url singleton tied to default DAO implementation
object DealUrlParam {

    var deals: Deals = Deals    // default deals implementation is tied to the Deals singleton

    def inject(deals: Deals) = {
        this.deals = deals
        this
    }

    // try to extract deal from url_formatted
    def unapply(url: String): Option[Deal] = deals.findDealByUrl(url)

}

// a deal extractor from legacy_deal_urls singleton tied to default DAO implementation
object DealLegacyUrlParam {

    var dao: DealDAO = DealDAO  // default DAO implementation is tied to DealDAO singleton

    // to inject a custom DAO (for test or change default implementation)
    def inject(dao: DealDAO) = this.dao = dao

    // try to extract a deal from legacy_url
    def unapply(url: String): Option[Deal] = dao.findByLegacyUrl(url)

}

// deal DAO interface
trait DealDAO {

    // find deal by legacy_url
    def findByLegacyUrl(legacyUrl: String): Option[Deal]

    // find partner wrapped inside a deal by deal url
    def findPartner(formattedUrl: String): Option[DealPartner]

}

// page DAO interface
trait PageDAO {

    // find page by page_id
    def findById(pageId: String): Option[Page]

}

// deal DAO singleton that extends MongoDB trait and implement its interface
object DealDAO extends DealDAO with MongoDB with RedisCacheable {

    def findByLegacyUrl(legacyUrl: String): Option[Deal] =
        // Misses are cached too, so an unknown legacy URL is not queried again for ten minutes. A
        // deal matches by its url_formatted_name or by any entry in legacy_deal_urls; get() keeps
        // only the first.
        get(mkKey("deal:bylegacyurl", legacyUrl), TEN_MINUTES, cacheNone = true, Deal
            .or(_.where(_.legacy_data.subfield(_.url_formatted_name) eqs legacyUrl),
                _.where(_.legacy_data.subfield(_.legacy_deal_urls) contains legacyUrl))
            .get()
        )

    def findPartner(formattedUrl: String): Option[DealPartner] =
        get(mkKey("partner:byurl", formattedUrl), ONE_HOUR, {
            // With several deals for one account, the most recently published one supplies the
            // partner data.
            val account = Deal
                .where(_.account.subfield(_.formatted_url) eqs formattedUrl)
                .select(_.partner_description, _.deal_account_image, _.account)
                .orderDesc(_.publishing_date)  // most recent first
                .get()

            if (account.nonEmpty)
                // Tuple fields follow the select order: description, image, account.
                Some(DealPartnerBuilder(account.get._1, account.get._2, account.get._3, None))
            else
                None
        })

}

// page DAO singleton that extends MongoDB trait and implement its interface
object PageDAO extends PageDAO with MongoDB {

    override def findById(pageId: String): Option[Page] = Page.where(_.pageId eqs pageId).get()

}
