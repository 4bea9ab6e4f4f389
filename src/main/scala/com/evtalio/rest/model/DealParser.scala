/*
 * Turns one stored Deal into the response models the REST layer returns: a compact TinyDeal, a
 * full MainDeal with HTML highlights and fine print plus sales counters, a small MailDeal, and a
 * flat DealVO. DealParser wraps a single deal and builds each model on demand; it holds no mutable
 * state between calls. The DealVO path goes through the DealVOParser singleton, which gets its
 * counts from an abstract counter that the object sets to DealCounter. In both parsers, prices
 * come from the buying options, and the discount they yield is then written into the texts
 * wherever a "sem juros" phrase appears.
 */
package com.evtalio.rest.model

import java.text._
import java.util.Locale
import java.net.URL
import com.evtalio.deal.model._
import com.evtalio.util._
import com.evtalio.deal.config.RedisCacheable
import Channel._
import com.evtalio.deal.lib.helpers.PUDateImplicits

class DealParser(deal: Deal) extends DealRendererHelper with RedisCacheable with ABTest {
  import Deals._

  /**
   * Builds a Dimension from the width and height and delegates to the Dimension overload.
   */
  def toTinyDeal(page: Page, imgW: Int, imgH: Int, channel: Channel): TinyDeal = toTinyDeal(page, new Dimension(imgW, imgH), channel)
  
  /**
   * getBuyingOptions runs twice: once with no counter to derive prices, and again to build the
   * buying_options field. Absent flags become false, an absent canonical URL becomes "", and an
   * absent unified discount id becomes Some(0) rather than None.
   */
  def toTinyDeal(page: Page, imgDimension: Dimension, channel: Channel): TinyDeal = {

    // The options are built without a counter, so the prices shown ignore sold-out state. Deal
    // format and channel are passed through to the price calculation.
    val prices = getPrices(getBuyingOptions(deal.buying_options.value, None, page, channel), deal.deal_format.valueBox.toOption, channel)
    // Locations are derived from the branches when present, along with the partner description,
    // account image and account id.
    val partners = getLocations(deal.branches.valueBox.toOption, deal.partner_description.value, deal.deal_account_image.value, deal.account.value.account_id.value)

    new TinyDeal(
      deal_id = deal.deal_id.value.toString,
      deal_type = deal.phoenix_type.value,
      page_id = page.pageId.value,
      title = deal.title.value,
      short_title = deal.short_title.value,
      ultra_brief_description = deal.ultra_brief_description.value,
      formatted_url = deal.formatted_url.value,
      legacy_formatted_url = Option(deal.legacy_data.value.url_formatted_name.value),
      canonical_url = deal.canonical_url.valueBox.toOption.getOrElse(""),
      unified_discount_id = Some(deal.legacy_data.value.unified_discount_id.valueBox.toOption.getOrElse(0).asInstanceOf[Long]),
      expiration_date = deal.expiration_date.value,
      partner = DealPartnerBuilder(deal.partner_description.value, deal.deal_account_image.value, deal.account.value, deal.address.valueBox.toOption),
      tags = deal.tags.get,
      full_price = prices.fullPrice,
      regular_sale_price = prices.regularSalePrice,
      sale_price = prices.salePrice,
      percentage_saved = prices.percentDiscount,
      images = getImages(deal.images.value, imgDimension, page.timezoneId.valueBox.toOption),
      buying_options = getBuyingOptions(deal.buying_options.value, None, page, channel),
      locations = partners,
      marketing_campaign = deal.marketing_campaign.valueBox.toOption,
      shipping_address_required = deal.shipping_address_required.valueBox.toOption.getOrElse(false),
      cpf_required = deal.cpf_required.valueBox.toOption.getOrElse(false),
      show_cart_confirmation = deal.showCartConfirmation.valueBox.toOption.getOrElse(false),
      one_year_promotion = deal.one_year_promotion.valueBox.toOption.getOrElse(false),
      deal_format = deal.deal_format.valueBox.toOption,
      booking_required = deal.booking_required.value,
      mobile_recharge = deal.mobile_recharge.valueBox.toOption.getOrElse(false),
      webview_cart = deal.webview_cart.valueBox.toOption.getOrElse(false),
      automatic_promocode_message = applyReplaceRules(deal.replace_rules.valueBox.toOption, getAutomaticPromocodeText),
      deal_disclosure = deal.deal_disclosure.valueBox.map(_.toString).toOption,
      replace_rules = deal.replace_rules.valueBox.toOption,
      symbolic_deal = deal.symbolic_deal.valueBox.openOr(false),
      attributes = deal.attributes.get
    )
  }

  /**
   * Builds a Dimension from the width and height and delegates to the Dimension overload.
   */
  def toMainDeal(page: Page, imgW: Int, imgH: Int, channel: Channel): MainDeal = toMainDeal(page, new Dimension(imgW, imgH), channel)
  
  /**
   * Assembles the full deal page. It first extends the fixed fine print with page-specific items,
   * then derives prices and counters, and then renders the highlights and fine print HTML in one
   * of two formats. The counter built here feeds the sold-out, unit and buying-option fields,
   * while prices come from options built without it.
   */
  def toMainDeal(page: Page, imgDimension: Dimension, channel: Channel): MainDeal = {
    // Stays "" when the page has no consumer-protection URL. That empty string is still passed to
    // the new-format fine print builder.
    var procon_link = ""
    // the deal's fixed fine print with this page's texts, the deal itself left as it is
    var fixed_fine_print = deal.fixed_fine_print
    // Only a page with a URL adds the link, which lands after the deal's own fixed items.
    if (page.procon_url.valueBox.isDefined) {
        procon_link = """<a target="_blank" rel="nofollow" href="%s">Procon-RJ</a> (link obrigatório pela Lei estadual nº 6.718/14)""".format(page.procon_url.get)

        fixed_fine_print = fixed_fine_print ::: List(procon_link)
    }
    // The cancellation window counts from delivery only for type "Produtos" with a shipping
    // address required. For example, a "Produtos" deal without a shipping address gets "compra".
    val cancel_text = "<p>Política de cancelamento: você pode cancelar seu cupom, por qualquer motivo, em até 7 dias contados a partir da data da %s, pelo formulário de contato.</p>".
      format(if(deal.phoenix_type.value.equals("Produtos") && deal.shipping_address_required.value) "entrega" else "compra")
    // The cancel text is always appended last. Old-format fine print therefore ends with the fixed
    // items, then the optional link, then this text.
    fixed_fine_print = fixed_fine_print ::: List(cancel_text)
    val partner = DealPartnerBuilder(deal.partner_description.value, deal.deal_account_image.value, deal.account.value, deal.address.valueBox.toOption)
    val partners = getLocations(deal.branches.valueBox.toOption, deal.partner_description.value, deal.deal_account_image.value, deal.account.value.account_id.value)
    val prices = getPrices(getBuyingOptions(deal.buying_options.value, None, page, channel), deal.deal_format.valueBox.toOption, channel)
    // A single counter instance serves sold_out, available_units, remaining_units,
    // sold_units_by_contract and the counted buying options, so they all agree with each other.
    val counter = DealCounter(deal)

    // Without a discount, the "sem juros" phrase is replaced using an empty percentage.
    val title = replaceZeroInterest(deal.title.value, prices.percentDiscount.getOrElse(""))

    // The parts are concatenated in a fixed order: the one-year block, then the reimbursement
    // block (mobile or web variant, only when the coupon auto-cancels), then the deal's own
    // highlights. Highlights starting with NEW_FORMAT_TAG pass through after the discount
    // replacement. Others go through enrichString, the ?<>| operator with the div and br
    // separators, and ulLiFy.
    val highlights = {
      (if (deal.one_year_promotion.valueBox.toOption.getOrElse(false)) oneYearPromotionHighlight else "") +
      (if (deal.coupon.get.cancel_auto.valueBox.toOption.getOrElse(false))
        if (Channel.isMobileChannel(channel)) reimbursementHighlightMobile else reimbursementHighlight else "") +
      (if (deal.highlights.value.startsWith(NEW_FORMAT_TAG)) replaceZeroInterest(deal.highlights.value, prices.percentDiscount.getOrElse(""))
      else ulLiFy( enrichString(replaceZeroInterest(deal.highlights.value, prices.percentDiscount.getOrElse(""))) ?<>| ("<div></div>", "<br>")))
    }

    // New-format fine print hands the link and cancel text to
    // appendValidityMessageAndUniversalFinePrint separately and never uses fixed_fine_print. Old
    // format builds the list itself. In both paths, coupon validity months are None when the deal
    // has no coupon.
    val finePrint =
      if (deal.fine_print.value.startsWith(NEW_FORMAT_TAG)) appendValidityMessageAndUniversalFinePrint(
        deal.validity_message.value,
        replaceZeroInterest(deal.fine_print.value, prices.percentDiscount.getOrElse("")),
        if (deal.coupon.valueBox.isDefined) deal.coupon.get.coupon_validity_in_months.valueBox.toOption else None,
        procon_link,
        cancel_text)
      else
        // List order for the old format is: the validity message with date markup first, then the
        // pieces of the enriched fine print, then fixed_fine_print (fixed items, optional link,
        // cancel text).
        ulLiFy(replaceDateMarkup(deal.validity_message.value, if (deal.coupon.valueBox.isDefined)
          deal.coupon.get.coupon_validity_in_months.valueBox.toOption else None) ::
        ((enrichString(replaceZeroInterest(deal.fine_print.value, prices.percentDiscount.getOrElse(""))) ?<>| ("<div></div>", "<br>")) ::: fixed_fine_print))

    // The canonical URL prefers current_canonical_url and falls back to canonical_url. Unlike
    // toTinyDeal, the unified discount id is cast straight from the field's value.
    new MainDeal(
      deal_id = deal.deal_id.value.toString,
      contract_number = deal.contract_number.value.toString,
      contract_id = deal.salesforce_contract_id.valueBox.toOption.getOrElse(""),
      deal_type = deal.phoenix_type.value,
      deal_category = deal.phoenix_category.valueBox.toOption.getOrElse(""),
      page_id = page.pageId.value,
      title = title,
      short_title = deal.short_title.value,
      ultra_brief_description = deal.ultra_brief_description.value,
      highlights = highlights,
      fine_print = finePrint,
      validity_message = deal.validity_message.valueBox.toOption.getOrElse(""),
      formatted_url = deal.formatted_url.value,
      legacy_formatted_url = Option(deal.legacy_data.value.url_formatted_name.value),
      unified_discount_id = Option(deal.legacy_data.value.unified_discount_id.value.asInstanceOf[Long]),
      sold_out = counter.sold_out,
      expiration_date = deal.expiration_date.value,
      available_units = counter.remaining_units,
      partner = Some(partner),
      tags = deal.tags.get,
      images = getImages(deal.images.value, imgDimension, page.timezoneId.valueBox.toOption),
      buying_options = getBuyingOptions(deal.buying_options.value, Some(counter), page, channel),
      deal_city = deal.deal_city.toString,
      canonical_url = deal.current_canonical_url.valueBox.openOr(deal.canonical_url.value),
      shortened_url = stringToOption(deal.shortened_url.value),
      full_price = prices.fullPrice,
      sale_price = prices.salePrice,
      regular_sale_price = prices.regularSalePrice,
      percentage_saved = prices.percentDiscount,
      sold_units_by_contract = counter.sold_units_by_contract,
      remaining_units = intToOption(counter.remaining_units),
      locations = partners,
      marketing_campaign = deal.marketing_campaign.valueBox.toOption,
      shipping_address_required = deal.shipping_address_required.valueBox.toOption.getOrElse(false),
      cpf_required = deal.cpf_required.valueBox.toOption.getOrElse(false),
      show_cart_confirmation = deal.showCartConfirmation.valueBox.toOption.getOrElse(false),
      one_year_promotion = deal.one_year_promotion.valueBox.toOption.getOrElse(false),
      deal_format = deal.deal_format.valueBox.toOption,
      booking_required = deal.booking_required.value,
      pre_booking_required = deal.pre_booking_required.value,
      coupon_cancel_auto = deal.coupon.get.cancel_auto.valueBox.openOr(false),
      coupon_print_required = couponPrintRequired,
      mobile_recharge = deal.mobile_recharge.valueBox.toOption.getOrElse(false),
      webview_cart = deal.webview_cart.valueBox.toOption.getOrElse(false),
      automatic_promocode_message = applyReplaceRules(deal.replace_rules.valueBox.toOption, getAutomaticPromocodeText),
      deal_disclosure = deal.deal_disclosure.valueBox.map(_.toString).toOption,
      pre_booking_mandatory = deal.pre_booking_mandatory.value,
      replace_rules = deal.replace_rules.valueBox.toOption,
      symbolic_deal = deal.symbolic_deal.valueBox.openOr(false),
      email_subject = deal.email_subject.valueBox.toOption,
      attributes = deal.attributes.get
    )
  }

  /**
   * A value discount wins over a percentage when both flags are set. The percentage is truncated:
   * 15.7 gives "+ 15% de desconto no carrinho". Both deal models pass the result through
   * applyReplaceRules.
   */
  private def getAutomaticPromocodeText: Option[String] =
    if (deal.promocode.valueBox.isDefined) {
      val CART_DISCOUNT = "de desconto no carrinho"
      val promocode = deal.promocode.value

      if (promocode.isValueDiscount.value) Some("+ R$ %s %s".format(formatPrice(promocode.valueDiscount.value), CART_DISCOUNT))
      else if (promocode.isPercentualDiscount.value) Some("+ %s%s %s".format(promocode.percentualDiscountValue.value.toInt, "%", CART_DISCOUNT))
      else None
    } else None

  // True when the printing instructions mention showing or informing the coupon
  private def couponPrintRequired: Boolean = {
    // Matching is a plain case-sensitive substring check against these exact sentences.
    val APRESENTAR_CUPOM = "Apresentar cupom no aplicativo oficial do Peixe Urbano ou impresso (Recomendado)"
    val INFORMAR_CODIGO = "Basta informar o código do cupom da forma que preferir"

    // An absent printing field yields false without reading its value.
    deal.coupon_printing_required.valueBox.isDefined &&
      (deal.coupon_printing_required.value.contains(APRESENTAR_CUPOM) || deal.coupon_printing_required.value.contains(INFORMAR_CODIGO))
  }

  /**
   * Carries only identifiers, URLs and the category. Legacy data and account are read with get,
   * and optional values go through intToOption and stringToOption.
   */
  def toMailDeal: MailDeal = {
    new MailDeal(
      deal_id = deal.deal_id.value.toString,
      unified_discount_id = intToOption(deal.legacy_data.get.unified_discount_id.value),
      legacy_formatted_url = stringToOption(deal.legacy_data.get.url_formatted_name.value),
      formatted_url = stringToOption(deal.formatted_url.value),
      partner_formatted_url = stringToOption(deal.account.get.formatted_url.value),
      deal_category = deal.category.value)
  }

  /**
   * Delegates to the singleton, so counts come from DealCounter.
   */
  def toDealVO: DealVO = DealVOParser.toDealVO(deal)
}

/**
 * Mixing this in lets callers write deal.toMainDeal(...) and similar calls directly on a Deal.
 */
trait DealParserImplicits {
  implicit def dealToDealParser(deal: Deal) = new DealParser(deal)
}

/**
 * Builds the flat DealVO using its own price calculation from the raw buying options. The counter
 * is left abstract so the implementing object chooses it.
 */
trait DealVOParser extends PUDateImplicits {
  
  /**
   * Applied to a deal to obtain sold and remaining counts, both overall and per option.
   */
  val dealCounter: DealCounter

  def toDealVO(d: Deal): DealVO = {
    val prices = getPrices(d.buying_options.value)
    val counter = dealCounter(d)
    
    new DealVO(
      deal_id         = d.deal_id.toString,
      formatted_url   = Some(d.formatted_url.valueBox.toOption.getOrElse("")),
      canonical_url     = d.canonical_url.valueBox.toOption,
      relative_canonical_url   = d.canonical_url.valueBox.map(new URL(_).getPath).toOption,
      title           = replaceZeroInterest(d.title.value.replaceAll("\r\n", ""), prices.percentDiscount),
      mobile_sms_title = replaceZeroInterest(d.mobile_sms_title.value, prices.percentDiscount),
      fine_print      = if (d.fine_print.valueBox.isDefined) Some(replaceZeroInterest(d.fine_print.get, prices.percentDiscount)) else None,
      available_units = d.available_units.valueBox.toOption,
      expiration_date = d.expiration_date.valueBox.toOption,
      sold_out        = Some(d.sold_out.value || counter.sold_out),
      sold_units 	    = Some(counter.sold_units),
      remaining_units = Some(counter.remaining_units),
      deal_city       = d.deal_city.valueBox.toOption,
      additional_data = AdditionalDataVO(d.formatted_url.valueBox.toOption),
      cpf_required = d.cpf_required.valueBox.toOption,
      gift_allowed = d.gift_allowed.valueBox.toOption,
      coupon = {
        // The coupon settings are copied only when a coupon exists; each setting stays optional.
        if (d.coupon.valueBox.isDefined)
          Option(CouponConfig(
            only_used_coupons = d.coupon.value.only_used_coupons.valueBox.toOption,
            coupon_generation  = d.coupon.value.coupon_generation.valueBox.toOption,
            coupon_validity_in_months = d.coupon.value.coupon_validity_in_months.valueBox.toOption,
            reminders_authorization = d.coupon.value.reminders_authorization.valueBox.toOption,
            show_complete_code = d.coupon.value.show_complete_code.valueBox.toOption,
            coupon_limit_per_customer = d.coupon.value.coupon_limit_per_customer.valueBox.toOption))
        else
          None
      },
      highlights = if (d.highlights.valueBox.isDefined) Some(replaceZeroInterest(d.highlights.get, prices.percentDiscount)) else None,
      images = d.images.valueBox.openOr(Nil).map(i => ImageVO(i.image.valueBox.toOption, i.city.valueBox.toOption)),
      monthly_installment = d.monthly_installment.valueBox.toOption,
      shipping_address_required = shippingRequired(d),
      buying_options = d.buying_options.valueBox.openOr(Nil).map(o => {
        // Options are matched to counter entries by id. With no match, sold_out and sold_units are
        // None. qty is always 0, and start and end dates are converted to UTC.
        val optionCounter = counter.options.find(_.option_id == o.buying_option_id.value)
        DealOptionVO(
            buying_option_id  = o.buying_option_id.toString,
            title             = o.title.valueBox.toOption,
            description       = o.description.valueBox.toOption,
            available_units   = o.available_units.valueBox.toOption,
            sold_out          = optionCounter map { _.sold_out },
            sold_units        = optionCounter map { _.sold_units },
            sale_price        = o.sale_price.value,
            full_price        = o.full_price.value,
            fees              = Some(o.fees.value map(f => FeeVO(name=f.name.value, feeType=f.feeType.value.toString, value=f.value.value, commission=f.commission.value))),
            shipping_fees     = o.shipping_fees.valueBox.toOption,
            show_cents        = o.show_cents.valueBox.toOption,
            percentage_saved  = o.percentage_saved.valueBox.toOption,
            qty               = Option(0),
            active            = o.active.value,
            price_split_id    = o.price_split_id.valueBox.map(_.toString).toOption,
            location_id       = o.location_id.valueBox.map(_.toString).toOption,
            start             = o.start.valueBox.map(date2PUDateTime(_).toUTCDateTime).toOption,
            end               = o.end.valueBox.map(date2PUDateTime(_).toUTCDateTime).toOption,
            coupon_limit_per_customer = o.coupon_limit_per_customer.valueBox.toOption,
            cpf_required      = o.cpf_required.valueBox.toOption,
            monthly_installment = o.monthly_installment.valueBox.toOption
        )
      }),
      legacy_data = {
        // Both ids are cast to Long, and each stays None when its field is empty.
        if (d.legacy_data.valueBox.isDefined)
          Option(LegacyDataVO(
            unified_discount_id = d.legacy_data.value.unified_discount_id.valueBox.map(_.asInstanceOf[Long]).toOption,
            url_formatted_name  = d.legacy_data.value.url_formatted_name.valueBox.toOption,
            company_location_id = d.legacy_data.value.company_location_id.valueBox.map(_.asInstanceOf[Long]).toOption))
        else
          None
      },
      publishing_date = d.publishing_date.valueBox.toOption,
      phoenix_type = d.phoenix_type.valueBox.toOption,
      phoenix_category = d.phoenix_category.valueBox.toOption,
      one_year_promotion = Some(d.one_year_promotion.valueBox.toOption.getOrElse(false)),
      deal_format = d.deal_format.valueBox.toOption,
      partner_name = d.account.value.name.valueBox.toOption,
      partner_id = d.account.value.account_id.valueBox.toOption,
      show_cart_confirmation = d.showCartConfirmation.valueBox.toOption,
      cart_confirmation_text = d.cartConfirmationText.valueBox.toOption,
      automatic_promocode = if(d.automatic_promocode.valueBox.toOption.getOrElse("").nonEmpty) d.automatic_promocode.valueBox.toOption else None,
      mobile_recharge = d.mobile_recharge.valueBox.toOption,
      mobile_recharge_operator = d.mobile_recharge_operator.valueBox.toOption,
      only_pagseguro = d.only_pagseguro.valueBox.toOption,
      symbolic_deal = d.symbolic_deal.valueBox.toOption)
  }

  /**
   * Returns Some(true) if any of three conditions holds: the deal flag is set, any option has a
   * fee whose type name equals the shipping fee type, or any option has a non-empty shipping fee
   * table. It never returns None.
   */
  private def shippingRequired(deal: Deal):Option[Boolean] = {
    import com.evtalio.phoenix.lib.enums.AdditionalFee

    val shipping_address_required = deal.shipping_address_required.valueBox.openOr(false)
    val shippingFeeTaxes = deal.buying_options.value.exists(
      option => option.fees.valueBox.openOr(Nil).exists(
        fee => fee.feeType.value.toString == AdditionalFee.Taxa_de_Envio.toString)
    )
    val shippingFeeTable = deal.buying_options.value.exists(
      option => option.shipping_fees.valueBox.openOr(Nil).nonEmpty
    )
    Some(shipping_address_required || shippingFeeTaxes || shippingFeeTable)
  }

  /**
   * All three prices are preformatted strings; the no-options case leaves them empty.
   */
  case class DealPrice(fromPrice: Option[String], salePrice: String, percentDiscount:String)

  // The cheapest option sets the prices; a "from" price is only given for a single option
  private def getPrices(options: List[com.evtalio.deal.model.BuyingOption]): DealPrice = options.sortBy(_.sale_price.value) match {
    // With two or more options, the cheapest by sale price sets the prices. Sale prices of 80 and
    // 50 against a full price of 100 give salePrice "50" and "50%".
    case option :: (others@(_ :: _)) => DealPrice(fromPrice = None, salePrice = formatPrice(option.sale_price.value), percentDiscount = percent(option.sale_price.value, option.full_price.value))
    // A single option of sale 49.9 and full 100 gives fromPrice "100", salePrice "49,90", and (1 −
    // 0.499) × 100 = 50.1, truncated to "50%".
    case option :: others => DealPrice(fromPrice = Some(formatPrice(option.full_price.value)), salePrice = formatPrice(option.sale_price.value), percentDiscount = percent(option.sale_price.value, option.full_price.value))
    // With no options, the discount is "", so "sem juros" becomes "com até  OFF".
    case _ => DealPrice(None, "", "")
  }

  /**
   * Shared by getPrices for both the sale and full prices; a new formatter is created on each
   * call.
   */
  def formatPrice(price: Double) = {
    val decimalSymbols = new DecimalFormatSymbols(new Locale("pt", "BR"))
    // Cents only appear when the fraction rounds to at least one cent. 49.9 becomes "49,90", 49.01
    // becomes "49,01", 120.0 becomes "120" and 50.004 becomes "50". The pt-BR symbols give a comma
    // separator, and the pattern has no grouping, so 1500.5 becomes "1500,50".
    val pattern = if (math.round(price * 100) % 100 != 0) "#0.00" else "#0"

    new DecimalFormat(pattern, decimalSymbols).format(price)
  }

  /**
   * Truncates toward zero and appends a percent sign: 75 against 100 gives "25%", and 49.9 against
   * 100 gives "50%".
   */
  private def percent(num: Double, den: Double) = ((1 - num / den) * 100).toInt + "%"

  private def replaceZeroInterest(src: String, percentDiscount:String): String = {
    // Case-insensitive, and it replaces every occurrence: "12x Sem Juros" with "40%" becomes "12x
    // com até 40% OFF".
    src.replaceAll("(?i)(sem juros)", "com até %s OFF".format(percentDiscount))
  }
}

/**
 * The singleton the DealParser uses; it fixes the counter to DealCounter.
 */
object DealVOParser extends DealVOParser {
  val dealCounter = DealCounter
}
