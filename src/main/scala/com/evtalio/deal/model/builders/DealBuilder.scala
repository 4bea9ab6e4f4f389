/*
 * Converts an untyped Salesforce Contract record into a Deal record and its nested account,
 * branch, address, buying option and coupon records. DealBuilderUtils turns contract strings into
 * numbers, enum values and flags: text that does not parse gives 0, a default or Empty, and the
 * enum and number helpers log a message when that happens. DealBuilder's build(contract) makes a
 * new Deal and fills every field, while build(contract, deal) rewrites only the fields refreshed
 * on every sync. The companion object lets callers use the builder without mixing in the trait.
 */
package com.evtalio.deal.model.builders

import com.evtalio.deal.model._
import org.bson.types.ObjectId
import com.evtalio.deal.lib.enums.EnumHelper._
import net.liftweb.common._
import com.evtalio.util.Loggable
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.lib.enums._

trait DealBuilderUtils extends PUDateHelpers with Loggable {

  /*
   * Salesforce data comes untyped so we need to cast and convert some fields.
   * These methods perform safe conversions in the many possible ways.
   */
  protected def safeIntConversion(anyString: String, logErrorMessage:String): Int = {

    var convertedVal = 0

    try {
      convertedVal = anyString.toDouble.toInt
    }
    catch {
      case _ => logger.error(logErrorMessage)
    }
    convertedVal
  }

  /**
   * Same pattern as safeIntConversion without the truncation: unparseable input is logged and
   * yields 0.0.
   */
  protected def safeDoubleConversion(anyString: String, logErrorMessage:String): Double = {

    var convertedVal = 0d

    try {
      convertedVal = anyString.toDouble
    }
    catch {
      case _ => logger.error(logErrorMessage)
    }
    convertedVal
  }

  /**
   * Accepts only non-empty, all-digit text, so "-5", "3.0" and "" all return defaultValue and
   * nothing is logged. An all-digit string too large for Int makes toInt throw a
   * NumberFormatException, which is not caught here.
   */
  protected def safeIntConversionWithDefault(anyString: String, defaultValue: Int): Int = {
    if (anyString.nonEmpty && anyString.forall(_.isDigit))
      anyString.toInt
    else
      defaultValue
  }

  /**
   * Wraps nameToEnum and logs a warning carrying the contract's salesforce_id and the field label
   * whenever the result is not a Full value. The Box is returned unchanged, so callers decide how
   * to treat Empty.
   */
  protected def loggedTextToEnum[E <: Enumeration](enum: E, contract: Contract, fieldName: String, text: String): Box[E#Value] = {
    val result = nameToEnum(enum, text)
    if (!result.isDefined)
      logger.warn("[salesforce_id %s] Could not find enum value for %s -> \"%s\".".format(contract.salesforce_id.get, fieldName, text))
    result
  }

  /**
   * Reads the sales forecast text from the head of the deal_publications list, whatever the label
   * string says. An empty list yields "", which goes through the enum lookup like any other text.
   */
  protected def getSalesForecast(contract: Contract): Box[SalesForecastEnum.SalesForecastValue] = {
    loggedTextToEnum(SalesForecastEnum,
      contract,
      "contract.deal_publications [last]",
      contract.deal_publications.get match {
        case dp :: _ => dp.sales_forecast.get
        case _ => ""
      }
    )
  }

  protected def getContractPhase(contract: Contract): Box[PhaseEnum.PhaseValue] = {
    loggedTextToEnum(PhaseEnum, contract, "contract.phase", contract.phase.get)
  }

  /**
   * Only the exact text "Sim" counts as strategic, so any other value, including the empty string,
   * gives false.
   */
  protected def isStrategic(contractAccount: ContractAccount): Boolean = "Sim" == contractAccount.strategic.get

  /**
   * True for either of the two date-based multiple_deal_type values; `|` evaluates both
   * comparisons, which makes no difference to the result here.
   */
  protected def isEvent(contract: Contract): Boolean = {
    "Por Data" == contract.multiple_deal_type.get | "Por Data e Hora" == contract.multiple_deal_type.get
  }

  protected def isEcommerce(contract: Contract): Boolean = {
    "Comércio e Serviços Online" == contract.category.get
  }

  protected def isCPFRequired(contract: Contract): Boolean = "CPF" == contract.deal_briefing.get.required_id.get

  /**
   * A "Sim" in partner_generated_codes means the partner supplies the codes, giving Importado;
   * every other value gives Gerado.
   */
  protected def getCouponCodeType(contract: Contract): DealCouponCodeType.Value = {
    if ("Sim" == contract.deal_briefing.get.partner_generated_codes.get)
      DealCouponCodeType.Importado
    else
      DealCouponCodeType.Gerado
  }

  /**
   * Driven solely by the SAP payment-terms code: exactly "NT00" turns the flag on.
   */
  protected def isOnlyUsedCoupons(contract: Contract): Boolean = {
    "NT00" == contract.payment_terms_sap.get
  }
}


trait DealBuilder extends DealBuilderUtils {

  /**
   * A new Deal goes through the full draft initialisation, which also generates buying options,
   * the coupon and all text fields.
   */
  def build(contract: Contract): Deal  = initDraftDeal(contract, Deal.createRecord)

  /**
   * An existing Deal gets only the non-draft fields, so its titles, descriptions, buying options
   * and coupon stay as they are.
   */
  def build(contract: Contract, deal: Deal): Deal = initNonDraftDeal(contract, deal)

  /**
   * Runs initNonDraftDeal first and then adds the draft-only fields, so those fields are written
   * on creation only. Each buying option gets a new ObjectId, so calling this again on the same
   * contract would produce options with different ids.
   */
  protected def initDraftDeal(contract: Contract, deal: Deal): Deal = {
    initNonDraftDeal(contract, deal)
    deal.salesforce_contract_id(contract.salesforce_id.get)
    deal.title(contract.deal_text.get.title.get)
    deal.ultra_brief_description(contract.deal_text.get.ultra_brief_description.get)
    deal.email_description(contract.deal_text.get.email_description.get)
    deal.short_description(contract.deal_text.get.short_description.get)
    deal.short_title(contract.deal_text.get.short_title.get)
    deal.mobile_sms_title(contract.deal_text.get.mobile_description.get)
    deal.highlights(contract.deal_text.get.highlights.get)
    deal.validity_message(contract.deal_text.get.validity_message.get)
    deal.fine_print(contract.deal_text.get.fine_print.get)
    deal.partner_description(contract.deal_text.get.partner_description.get)
    deal.html_title(contract.deal_text.get.html_title.get)
    deal.sharing_message(contract.deal_text.get.sharing_message.get)
    deal.instructions("Para utilizar o seu cupom, observe o Regulamento a seguir: ")
    // Each contract buying option maps to exactly one Deal buying option, keeping list order.
    deal.buying_options(contract.deal_buying_options.get.map(createDealOption))
    deal.coupon(createDealCoupon(contract))
    deal.cpf_required(isCPFRequired(contract))
  }

  protected def initNonDraftDeal(contract: Contract, deal: Deal): Deal = {
    // Converted up front so that a bad value is logged and stored as 0 rather than aborting the
    // sync.
    val available_units = safeIntConversion(contract.available_units.get,
                                            "Não foi possivel converter o available_units do deal %s".format(deal.deal_id.get))
    // Computed once because both sales_forecast and its numeric id below depend on it.
    val salesForecast   = getSalesForecast(contract)

    deal.account(createDealAccount(contract.account.get))
    // When the contract has no branches value, the deal's branches become Empty rather than an
    // empty list.
    deal.branches(for (branches <- contract.branches.valueBox) yield branches map createDealBranch)
    deal.address(createDealAddress(contract))
    deal.deal_city(contract.deal_city.get)
    deal.contract_number(contract.contract_number.get)
    deal.owner(contract.owner.get.name.get)
    deal.category(contract.category.get)
    // Shipping address is required only when fulfillment names the site itself, matched as exact
    // text.
    deal.shipping_address_required("Site do Peixe Urbano" == contract.deal_briefing.get.shipping_address_fulfillment.get)
    deal.payment_terms(contract.payment_terms.get)
    deal.payment_terms_sap(contract.payment_terms_sap.get)
    deal.multiple_deal_type(contract.multiple_deal_type.get)
    deal.available_units(available_units)
    deal.contract_phase(getContractPhase(contract))
    deal.contract_approval_date.setFromString(contract.approval_date.get)
    deal.destination(contract.deal_briefing.get.destination.get)
    deal.sales_forecast(salesForecast)
    // Stores the enum's id; an Empty forecast leaves this Empty as well.
    deal.sales_forecast_number(for (value <- salesForecast) yield value.id)
    deal.contract_description(contract.description.get)
    deal.phoenix_type(contract.phoenix_type.get)
    deal.phoenix_category(contract.phoenix_category.get)
    // An empty always_on leaves the existing value on the deal. Any non-empty text other than
    // "true" sets it to false.
    if (!contract.always_on.get.isEmpty)
      deal.always_on("true" == contract.always_on.get)
    deal
  }

  /**
   * Builds the reduced account record used for branches: unlike createDealAccount, it leaves out
   * industry, strategic, national_category and local_category.
   */
  protected def createDealBranch(contractAccount: ContractAccount): DealAccount = {
    DealAccount.createRecord.
      account_id(contractAccount.account_id.get).
      name(contractAccount.name.get).
      phone_number(contractAccount.phone_number.get).
      email(contractAccount.email.get).
      website(contractAccount.website.get).
      cnpj(contractAccount.cnpj.get).
      cpf(contractAccount.cpf.get).
      company_name(contractAccount.company_name.get).
      address(contractAccount.address.get).
      number(contractAccount.number.get).
      additional_address_details(contractAccount.additional_address_details.get).
      neighborhood(contractAccount.neighborhood.get).
      city(contractAccount.city.get).
      state(contractAccount.state.get).
      zip_code(contractAccount.zip_code.get).
      beneficiary(contractAccount.beneficiary.get)
  }

  protected def createDealAccount(contractAccount: ContractAccount): DealAccount = {
    DealAccount.createRecord.
      account_id(contractAccount.account_id.get).
      name(contractAccount.name.get).
      industry(contractAccount.industry.get).
      strategic(isStrategic(contractAccount)).
      national_category(safeIntConversionWithDefault(contractAccount.national_category.get, 0)).
      local_category(contractAccount.local_category.get).
      phone_number(contractAccount.phone_number.get).
      email(contractAccount.email.get).
      website(contractAccount.website.get).
      cnpj(contractAccount.cnpj.get).
      cpf(contractAccount.cpf.get).
      company_name(contractAccount.company_name.get).
      address(contractAccount.address.get).
      number(contractAccount.number.get).
      additional_address_details(contractAccount.additional_address_details.get).
      neighborhood(contractAccount.neighborhood.get).
      city(contractAccount.city.get).
      state(contractAccount.state.get).
      zip_code(contractAccount.zip_code.get).
      beneficiary(contractAccount.beneficiary.get)
  }

  protected def createDealAddress(contract: Contract): Address = {
    Address.createRecord.
      address(contract.address.get).
      address_number(contract.address_number.get).
      additional_address_info(contract.additional_address_info.get).
      neighborhood(contract.neighborhood.get).
      city(contract.city.get).
      state(contract.state.get).
      country(contract.country.get).
      zip_code(contract.zip_code.get).
      phone_numbers(contract.phone_numbers.get).
      mobile_phone_numbers(contract.mobile_phone_numbers.get).
      website_url(contract.website_url.get)
  }

  /**
   * Copies the same address fields as createDealAddress, but from a buying option's address
   * record.
   */
  protected def createBuyingOptionAddress(address: ContractBuyingOptionAddress): Address = {
    Address.createRecord.
      address(address.address.get).
      address_number(address.address_number.get).
      additional_address_info(address.additional_address_info.get).
      neighborhood(address.neighborhood.get).
      city(address.city.get).
      state(address.state.get).
      country(address.country.get).
      zip_code(address.zip_code.get).
      phone_numbers(address.phone_numbers.get).
      mobile_phone_numbers(address.mobile_phone_numbers.get).
      website_url(address.website_url.get)
  }

  protected def createDealOption(dealBuyingOption: ContractBuyingOption): BuyingOption = {
    // The id is generated before any conversion so that the log messages below can name the
    // option.
    val buyingOption    = BuyingOption.createRecord.buying_option_id(new ObjectId().toString)
    val available_units = safeIntConversion(dealBuyingOption.available_units.get,
                                            "Não foi possivel converter o número de unidades disponíveis a partir " +
                                            "da opção de compra %s".format(buyingOption.buying_option_id.get))
    val percentage_saved = safeIntConversion(dealBuyingOption.percentage_discount.get,
                                             "Não foi possivel converter o desconto a partir da opção de compra %s"
                                             .format(buyingOption.buying_option_id.get))
    val contracting_party_fee = safeDoubleConversion(dealBuyingOption.contracting_party_fee.get,
                                                     "Não foi possivel converter o valor de repasse a partir da opção " +
                                                     "de compra %s".format(buyingOption.buying_option_id.get))
    buyingOption.
      title(dealBuyingOption.title.get).
      description(dealBuyingOption.description.get).
      full_price(dealBuyingOption.full_price.toDouble).
      sale_price(dealBuyingOption.sale_price.toDouble).
      contracting_party_fee(contracting_party_fee).
      percentage_saved(percentage_saved).
      available_units(available_units)
    // Reads the sale price back from the record. For 49.0 the difference 49.0 − 49 is 0, so the
    // flag is true; for 49.9 it is false.
    buyingOption.show_cents(buyingOption.sale_price.get - buyingOption.sale_price.get.toInt == 0)
    buyingOption
  }

  protected def createDealCoupon(contract: Contract): DealCoupon = {
    // The coupon record is created first so that conversion log messages can include its
    // deal_coupon_id.
    val dealCoupon = DealCoupon.createRecord
    val coupon_limit_per_customer = safeIntConversion(contract.coupon_limit_per_customer.get,
                                                      "Não foi possivel converter o coupon_limit_per_customer do " +
                                                      "dealCoupon %s".format(dealCoupon.deal_coupon_id.get))
    val coupon_validity_in_months = safeIntConversion(contract.coupon_validity_in_months.get,
                                                      "Não foi possivel converter o coupon_validity_in_months do " +
                                                      "dealCoupon %s".format(dealCoupon.deal_coupon_id.get))
    dealCoupon.
      reminders_authorization(contract.coupon_reminders_authorization.get).
      coupon_limit_per_customer(coupon_limit_per_customer).
      show_complete_code(contract.shouldShowCompleteCode).
      coupon_validity_in_months(coupon_validity_in_months).
      coupon_usage_window(contract.coupon_usage_window.get)
    // Event contracts get the event template together with 48-hour sending below; all others get
    // the standard template with online sending.
    if(isEvent(contract))
      dealCoupon.template_model(DealCouponTemplateType.Evento)
    else
      dealCoupon.template_model(DealCouponTemplateType.Padrao)
    if(isEvent(contract))
      dealCoupon.sending_mode(DealCouponSendingMode.em48horas)
    else
      dealCoupon.sending_mode(DealCouponSendingMode.Online)
    // coupon_validity sets the end date only when no validity in months is given. With both
    // present, only validity_limit below is set, and the months value is the one kept.
    if(contract.coupon_validity_in_months.get.isEmpty && !contract.coupon_validity.get.isEmpty)
      dealCoupon.coupon_end_date.setFromString(contract.coupon_validity.get)
    if(!contract.coupon_validity.get.isEmpty)
      dealCoupon.validity_limit.setFromString(contract.coupon_validity.get)
    if(!contract.booking_deadline.get.isEmpty)
      dealCoupon.booking_deadline(contract.booking_deadline.get)
    // As with always_on, an empty value keeps the field unchanged and any text other than "true"
    // sets it to false.
    if (!contract.coupon_with_immediate_use.get.isEmpty)
      dealCoupon.immediate_use("true" == contract.coupon_with_immediate_use.get)
    dealCoupon.code_type(getCouponCodeType(contract))
    dealCoupon.only_used_coupons(isOnlyUsedCoupons(contract))
    dealCoupon
  }

}

/**
 * A shared, stateless instance: every method takes its contract and deal as arguments, so one
 * instance can serve all callers.
 */
object DealBuilder extends DealBuilder
