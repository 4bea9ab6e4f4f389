/*
 * Turns stored deal records into the values the REST layer renders: price summaries, buying
 * options filtered to the current moment and sales channel, partner locations, dated images and
 * legal fine print built from fixed Portuguese text. Several methods feed one another:
 * getBuyingOptions builds each option's hours through getWeeklyHours, getLocations attaches review
 * data through getDealPartnerPU, and fullAddress reuses getLocations. Time windows are judged in
 * the page's or the caller's zone, falling back to America/Sao_Paulo. The one piece of state is
 * the mutable dateHelper, which supplies the voucher expiration date to replaceDateMarkup.
 */
package com.evtalio.rest.model

import com.evtalio.deal.{model => Model}
import com.evtalio.deal.lib.helpers.{PUTypeImplicits, PUDateHelpers}
import com.evtalio.deal.lib.enums.DealDisclosure
import com.evtalio.deal.lib.record.field.PUTimeField
import com.evtalio.legacy.Regions
import org.joda.time.DateTime

trait DealRendererHelper extends PUTypeImplicits with PartnerImplicits with PUDateHelpers {

    /**
     * replaceDateMarkup reads this var on every call, so reassigning it changes the expiration
     * date written into later texts.
     */
    var dateHelper : PUDateHelpers = PUDateHelpers

    // The image served by the image proxy at the given size
    def getImageSrc(src: String, imageWidth: Int, imageHeight: Int): String =
        "https://img.imageproxy.example/?img=#&w=#&h=#" ? src ? imageWidth ? imageHeight
    /**
     * Unpacks the Dimension into width and height for the three-argument form.
     */
    def getImageSrc(src: String, imageDimension: Dimension): String = getImageSrc(src, imageDimension.width, imageDimension.height)
    def formatPrice(price: Double): String = DealVOParser.formatPrice(price)
    
    /**
     * Gives "" when den is zero or num is at least den, so a zero or full discount shows no badge.
     * Otherwise the result is truncated, not rounded: num 25 and den 75 give 33.33, which becomes
     * "33%".
     */
    def percent(num: Double, den: Double) : String = {
        if (den == 0 || num >= den) { return "" }
        (num / den * 100).toLong + "%"
    }

    def monetary(value: Double): java.math.BigDecimal = {
        // Rounds to cents HALF_UP from the shortest decimal text of the value: 0.125 gives 0.13,
        // 1234567.89 stays 1234567.89.
        java.math.BigDecimal.valueOf(value).setScale(2, java.math.RoundingMode.HALF_UP)
    }

    /**
     * Literal "{0%}" is parked as "{discount}" so the bare "0%" swap skips it, then restored
     * without braces. Example: "0% off, {0%} juros" with "30%" gives "30% off, 0% juros". The end
     * of a larger number, as in "10%" or "1,0%", is not swapped. Any "{discount}" already in src
     * also ends up as "0%".
     */
    def replaceZeroInterest(src: String, percentDiscount: String) = src.replace("{0%}", "{discount}")
                                                                .replaceAll("(?<![0-9.,])0%", java.util.regex.Matcher.quoteReplacement(percentDiscount))
                                                                .replace("{discount}", "0%") 

    /**
     * Blank or null items turn into empty strings, so they add nothing and a list of only blanks
     * gives "<ul></ul>". reduceRight throws on an empty list, so callers must pass at least one
     * item.
     */
    def ulLiFy(items: List[String]) =  {
        def nonBlank(s: String) = s != null && !s.trim.isEmpty
        "<ul>" + items.map(i => if (nonBlank(i)) { "<li>" + i + "</li>" } else { "" }).reduceRight(_+_) + "</ul>"
    }

    /**
     * "__EM_MESES__" becomes "em 1 mês" for Some(1), "em N meses" for any other value (Some(3)
     * gives "em 3 meses", Some(0) gives "em 0 meses"), and "em 6 meses" for None. String.replace
     * swaps every occurrence of each marker.
     */
    def replaceDateMarkup(str : String, validity_in_months : Option[Int]) = {
        var new_str = str.replace("__DATA_DE_EXPIRACAO__", dateHelper.voucherExpiration.toBRAString)
        if (validity_in_months.isDefined){
            new_str.replace("__EM_MESES__", if (validity_in_months.get == 1) { "em 1 mês" } else { "em " + validity_in_months.get.toString + " meses" })
        } else {
            new_str.replace("__EM_MESES__", "em 6 meses")
        }    
    }

    /**
     * Both texts get date markup first. Only when the fine print holds "__REGRAS_UNIVERSAIS__" is
     * the validity message, with its contact suffix, placed into the fixed rule list. In that case
     * every occurrence of the marker is replaced by that HTML list.
     */
    def appendValidityMessageAndUniversalFinePrint(validity_message : String, fine_print : String, validity_in_months : Option[Int], procon_link : String, cancel_text : String) = {
        val formatted_validity_message = replaceDateMarkup(validity_message, validity_in_months) + " pelo site ou atendimento@loja.example."

        val formatted_fine_print = replaceDateMarkup(fine_print, validity_in_months)

        if(formatted_fine_print.indexOf("__REGRAS_UNIVERSAIS__") != -1) {
            // The validity message is the second list item and cancel_text the third. A blank
            // cancel_text is dropped by ulLiFy, and procon_link is spliced into the middle of a
            // sentence.
            val formatted_universal_fine_print = ulLiFy("Aproveite o Cupom Digital.. imprima ou salve no iPhone e aproveite.." :: formatted_validity_message :: cancel_text ::
            "A Loja Exemplo é intermediadora de compras coletivas. Eventuais problemas e dúvidas sobre o serviço ou produto devem ser resolvidas pelo contato do estabelecimento que consta neste voucher ou através da equipe de atendimento ao cliente da Loja Exemplo (atendimento@loja.example)." :: 
            "A compra deste cupom não implica em qualquer vínculo empregatício do parceiro e/ou beneficiado com a Loja Exemplo, assim como não garante qualquer privilégio em eventuais contratações." :: 
            "Somos    associados   à   ABComm   e   estamos   cadastrados   no   site   " + procon_link +"." :: 
            "Não responsabilizamos por eventuais mudanças e/ou alterações de tarifas, cardápios e valores posteriormente a publicação desta oferta." :: Nil)
            formatted_fine_print.replace("__REGRAS_UNIVERSAIS__", formatted_universal_fine_print)
        } else {
            formatted_fine_print
        }
    }

    /**
     * Prices depend on the option count. With none, every field is None. With several, only the
     * lowest sale price is set. With one raffle or product option, the full price and percent are
     * left out. Any other single option gets a percent: full 100 and sale 70 give percent(30,
     * 100), which is "30%".
     */
    def getPrices(options: List[BuyingOption], deal_format : Option[String], channel : Channel.Channel): DealPrice = {
        if(options.nonEmpty){
            if(options.size > 1){
                // min is only reached when the list holds at least two options, so it never sees
                // an empty list.
                val lowPrice = options.map(option => option.sale_price).min

                DealPrice(None, Some(lowPrice), None, None)
            }else{
                val option = options(0)

                deal_format match {
                    case Some("raffle") | Some("product") => DealPrice(None, Some(option.sale_price), option.regular_sale_price, None)
                    case _ => DealPrice(Some(option.full_price), Some(option.sale_price), option.regular_sale_price, Some(percent(option.full_price - option.sale_price, option.full_price)))
                }
            }
        }else{
            DealPrice(None, None, None, None)
        }
    }

    /**
     * Contruct a list of buying options dto
     */
    def getBuyingOptions(buying_options: List[Model.BuyingOption], counter: Option[Model.Counter], page : Model.Page, channel : Channel.Channel): List[BuyingOption] = {
        // remaining units of the option in the counter
        def availableUnits(option_id: String, counter: Option[Model.Counter]): Int = counter match {
            // A missing counter and an option missing from the counter both report 0 units, the
            // same as a real zero.
            case Some(c) => c.options.find(option => option.option_id == option_id).map(option => option.remaining_units).getOrElse(0)
            case None => 0
        }

        // Unlike availableUnits, a missing counter or option gives None, so unknown stays distinct
        // from false.
        def soldOut(option_id: String, counter: Option[Model.Counter]): Option[Boolean] = counter match {
            case Some(c) => c.options.find(option => option.option_id == option_id).map(option => option.sold_out)
            case None => None
        }

        // An empty timezoneId box falls back to America/Sao_Paulo.
        val timeZone = page.timezoneId.valueBox.openOr("America/Sao_Paulo")
        val now = new DateTime().toDateTime(timeZone)
        
        // Both branches give the current instant in timeZone, and the checks below compare only
        // milliseconds.
        val time = if (timeZone != "America/Sao_Paulo") { new DateTime().toDateTime(timeZone) } else { now }

        val activeBuyingOptions = buying_options.filter { o: Model.BuyingOption =>

            // Start is cut back to second 0 and end pushed to second 59, which makes each bound
            // cover its whole minute. With end 14:30:00 the option is still listed at 14:30:40. A
            // missing bound becomes the current time itself, so it never excludes the option.
            val start = o.start.valueBox.map(date => date.toDateTime(timeZone)).openOr(time).withSecondOfMinute(0)
            val end = o.end.valueBox.map(date => date.toDateTime(timeZone)).openOr(time).withSecondOfMinute(59)

            // The website uses isWebsiteDeal and mobile channels use isMobileDeal. Any other
            // channel keeps every option. A missing disclosure is read as Site_e_Aplicativo.
            val allowOptionByChannel = channel match {
                case Channel.WEBSITE =>
                    DealDisclosure.isWebsiteDeal(o.disclosure.valueBox.openOr(DealDisclosure.Site_e_Aplicativo))
                case ch if Channel.isMobileChannel(ch) =>
                    DealDisclosure.isMobileDeal(o.disclosure.valueBox.openOr(DealDisclosure.Site_e_Aplicativo))
                case _ =>
                    true
            }

            // Both window ends are inclusive, and inactive options are dropped whatever their
            // dates.
            o.active.value && allowOptionByChannel && start.getMillis <= time.getMillis && end.getMillis >= time.getMillis
        } 

        // Output keeps the input order of buying_options. Unit and sold-out data come from the
        // counter, matched by buying_option_id.
        activeBuyingOptions.map { o => 
            new BuyingOption(
                o.buying_option_id.value,
                o.title.valueBox,
                o.description.valueBox,
                availableUnits(o.buying_option_id.value, counter),
                o.sale_price.value,
                o.regular_sale_price.valueBox,
                o.full_price.value,
                o.percentage_saved.value,
                soldOut(o.buying_option_id.value, counter),
                getWeeklyHours(o),
                o.disclosure.valueBox.map(_.toString)
            )
        }
    }

    /**
     * Calls operating_data.get without a check, so it expects operating data on every option. An
     * empty weekly_hours box gives None. Otherwise all seven days are wrapped in Some, even when a
     * day has no ranges.
     */
    def getWeeklyHours(o : Model.BuyingOption): Option[WeeklyHours] = o match {
    case buyingOption if !buyingOption.operating_data.get.weekly_hours.valueBox.isEmpty =>
        val weekly_hours = buyingOption.operating_data.get.weekly_hours.get
        Some(new WeeklyHours(
            Some(weekly_hours.sun.get.map {t => new TimeRange(PUTimeField.toString(t.start.value), PUTimeField.toString(t.end.value))}),
            Some(weekly_hours.mon.get.map {t => new TimeRange(PUTimeField.toString(t.start.value), PUTimeField.toString(t.end.value))}),
            Some(weekly_hours.tue.get.map {t => new TimeRange(PUTimeField.toString(t.start.value), PUTimeField.toString(t.end.value))}),
            Some(weekly_hours.wed.get.map {t => new TimeRange(PUTimeField.toString(t.start.value), PUTimeField.toString(t.end.value))}),
            Some(weekly_hours.thu.get.map {t => new TimeRange(PUTimeField.toString(t.start.value), PUTimeField.toString(t.end.value))}),
            Some(weekly_hours.fri.get.map {t => new TimeRange(PUTimeField.toString(t.start.value), PUTimeField.toString(t.end.value))}),
            Some(weekly_hours.sat.get.map {t => new TimeRange(PUTimeField.toString(t.start.value), PUTimeField.toString(t.end.value))})
        ))
    case _ => None
    }

    /**
     * None passes through as None. Each branch becomes one partner, and every partner shares the
     * same account_id, description and image URL. cnpj is used when set and cpf otherwise.
     * Latitude and longitude are filled only when geo_location is set. Distances appear twice:
     * formatted by Regions.distance and raw.
     */
    def getLocations(branches: Option[List[Model.DealAccount]], partnerDescription: String, imageUrl: String, account_id: String): Option[List[DealPartner]] = {
        branches match {
            case Some(accounts) => Some(accounts.map { b =>
                new DealPartner(stringToOption(account_id),
                    Some(partnerDescription),
                    b.getName,
                    b.neighborhood.value,
                    b.address.value,
                    b.number.value,
                    b.additional_address_details.valueBox,
                    b.city.value,
                    b.state.value,
                    b.zip_code.value,
                    b.phone_number.value,
                    b.website.valueBox,
                    b.formatted_url.value,
                    Some(imageUrl),
                    b.company_name.value,
                    if (b.cnpj.valueBox.isDefined) b.cnpj.value else b.cpf.value,
                    b.canonical_url.value,
                    if (b.geo_location.valueBox.isDefined) Some(b.geo_location.get.lat) else None,
                    if (b.geo_location.valueBox.isDefined) Some(b.geo_location.get.long) else None,
                    b.distance.map(l => Regions.distance(l)),
                    b.refDistance.map(l => Regions.distance(l)),
                    b.distance,
                    b.refDistance,
                    getDealPartnerPU(b.formatted_url.value))
            })
            case None => None
        }
    }

    /**
     * Wraps width and height in a Dimension and uses the zone-aware overload.
     */
    def getImages(images: List[Model.DealImage], width: Int, height: Int, timezone: Option[String]): List[DealImage] = {
        getImages(images, Dimension(width, height), timezone)
    }

    /**
     * Shows only images whose date window contains the current moment. A missing date counts as
     * now, so it never excludes the image. The kept images are sorted by their order field and
     * resized through getImageSrc.
     */
    def getImages(images: List[Model.DealImage], dimension: Dimension, timezone: Option[String]): List[DealImage] = {
        val timeZone = timezone.getOrElse("America/Sao_Paulo")
        val now = new DateTime().toDateTime(timeZone)
        val nowTime = if (timeZone != "America/Sao_Paulo") {
            new DateTime().toDateTime(timeZone)
        } else {
            now
        }
        images.filter { image: Model.DealImage =>
            val start = image.start_date.valueBox.map(date => date.toUTCDateTime).openOr(nowTime).withSecondOfMinute(0)
            // The end date is pushed to 23:59:59 of its own day, so an image ending on a date
            // stays visible through that whole day.
            val end = image.end_date.valueBox.map(date => date.toUTCDateTime).openOr(nowTime).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59)
            start.getMillis <= nowTime.getMillis && end.getMillis >= nowTime.getMillis
        }.sortBy(image => image.order.value).map {
            i: Model.DealImage => new DealImage(stringToOption(getImageSrc(i.image.get.toString, dimension)))
        }
    }

    /**
     * With an option id, the partners are the accounts of every option whose id matches, possibly
     * several. Without one, only the deal's own account is used.
     */
    def fullAddress(deal: Model.Deal, buying_option_id: Option[String]): String = {
        val partners = buying_option_id match {
            case Some(opt_id) => deal.buying_options.get.filter(option => option.buying_option_id.get.equals(opt_id)).map(option => option.account.get)
            case None => List(deal.account.get)
        }

        // Only the address is needed, so description, image and account id are passed as empty
        // strings. The first location's fullAddress is returned, or "" when no option matched.
        getLocations(Some(partners), "", "", "").flatMap(locations => locations.headOption).map(location => location.fullAddress).getOrElse("")
    }

    def getDealPartnerPU(formatted_url: String): Option[DealPartnerPU] = {
        // A null, empty or whitespace-only URL gives None. Otherwise the review count is the size
        // of the same list that is mapped, so the two always agree.
        if (formatted_url != null && !formatted_url.trim.isEmpty) {
            val reviews: List[Model.PartnerReviewCC] = Nil
            Some(new DealPartnerPU(None, None, None, Some(reviews.size), reviews.map { r =>
                new DealPartnerReview(
                    stringToOption(r.reviewer),
                    stringToOption(r.review),
                    Some(r.score),
                    Some(r.review_date.toUTCDateTime),
                    Some(r.coupon_id),
                    Some(r.show)
                )
            }))
        } else {
            None
        }
    }

    /**
     * The web wording breaks its line with <br>, while the mobile wording below is plain text.
     */
    def reimbursementHighlight : String = "Se não for usado, <br>o dinheiro é devolvido"
    def reimbursementHighlightMobile : String = "Se não for usado, o dinheiro é devolvido"

    def oneYearPromotionHighlight : String = "Promoção vale por um ano."

    /**
     * Rules are applied in list order, each to the output of the one before. With rules a→b and
     * then b→c, the text "a" ends as "c". Matching is literal String.replace, not regex. When the
     * rules are None or empty, text comes back unchanged.
     */
    def applyReplaceRules(replace_rules : Option[List[Model.ReplaceRule]], text : Option[String]) : Option[String] = {

        def applyRule(replace_rule : Model.ReplaceRule, replaced_text : Option[String]) : String =
            replaced_text.map(t => t.replace(replace_rule.word, replace_rule.replace)).getOrElse("")

        var replaced_text : Option[String] = text

        if(replace_rules.isDefined && replace_rules.get.nonEmpty){
            //for each rule apply
            replace_rules.get.foreach { replace_rule => replaced_text = stringToOption(applyRule(replace_rule, replaced_text)) }

            replaced_text
        }else{
            text
        }
    }
}
