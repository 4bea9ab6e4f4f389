/*
 * Publishes a deal and its schedule to a legacy service and turns the reply into records.
 * preparePayload writes the deal as JSON, with "<br>" turned into newlines in four text fields,
 * and writes the schedule as flattened rows. It Base64-encodes both, and publish sends them
 * through the inherited post. A reply whose first field is Success true yields a LegacyData record
 * and may replace the deal's buying options. Success false or any other reply becomes a Failure,
 * and thrown exceptions are logged and rethrown.
 */
package com.evtalio.integration.legacy

import org.bson.types.ObjectId
import net.liftweb.common.{Box, Full, Failure}
import net.liftweb.json._
import net.liftweb.util.Props
import com.evtalio.util.Loggable
import com.evtalio.deal.model._

object LegacyDealManager extends DotNetClient with Loggable {

  /**
   * Needed implicitly by both Serialization.write and extract below.
   */
  implicit val formats: Formats = DefaultFormats

  /** The payloads travel as Base64 of their UTF-8 bytes (the "createencoded" endpoint). */
  def encode(payload: String): String =
    // Example: "hi" encodes to "aGk=".
    java.util.Base64.getEncoder.encodeToString(payload.getBytes("UTF-8"))

  /** The value the reply holds under the field's name, as lift-json reads it; None when absent. */
  def extractValue[A](info: JValue, field: net.liftweb.record.BaseField): Any = info \ field.name match {
    case JNothing => None
    // A present field yields its plain value, not wrapped in Some, so callers must tell None apart
    // from the value itself.
    case v => v.values
  }

  /**
   * Uses the configured api.legacy.endpoint property when set, otherwise the default path.
   */
  def endPointUri = Box.box2Option(Props.get("api.legacy.endpoint")).getOrElse("unifieddiscount/createencoded")

  def preparePayload(deal: Deal, dealSchedule: DealSchedule) = {
    // Terminators are replaced on the JValue before it is written, so the encoded JSON already
    // carries the newlines.
    val dealJson = Serialization.write(replaceLineTerminators(deal.asJValue))
    val schedulingsJson = Serialization.write(prepareLegacyScheduling(dealSchedule))
    Map("dealJson" -> encode(dealJson), "schedulingJson" -> encode(schedulingsJson))
  }

  def publish(deal : Deal, dealSchedule: DealSchedule): Box[LegacyData] = {
    try {
      logger.info("[" + deal.contract_number.get + "] - calling legacyApi at " + host + "/" + endPointUri)

      post(preparePayload(deal, dealSchedule)) match {
        // Matches only when Success is the object's first field; a reply with Success elsewhere
        // falls through to the last case.
        case json @ JObject(JField("Success",JBool(true)) :: tail ) => {
          val successResponse = json.extract[SuccessResponse]
          logger.info("[" + deal.contract_number.get + "] - successResponse = (UnifiedDiscountID, UrlFormattedName, CompanyLocationID, DiscountUrls, LegacyBuyingOptions)  = (" + successResponse.UnifiedDiscountID + successResponse.UrlFormattedName + successResponse.CompanyLocationID + successResponse.DiscountUrls + successResponse.BuyingOptions + ")" )
          Full(fillLegacyData(deal, successResponse))
        }
        case json @ JObject(JField("Success",JBool(false)) :: tail ) => {
          val errorResponse: ErrorResponse = json.extract[ErrorResponse]
          logger.error("[" + deal.contract_number.get + "] ErrorMessage = [" + errorResponse.ErrorMessage + "]")
          // The stack trace is logged only when the reply carries one.
          if (errorResponse.StackTrace.isDefined)
            logger.error("[" + deal.contract_number.get + "] ErrorStackTrace = [" + errorResponse.StackTrace.getOrElse("not available") + "]")
          Failure(errorResponse.toString)
        }
        case x => {
          logger.error("[" + deal.contract_number.get + "] - unknownErrorResponse = [" + x + "]")
          Failure(pretty(render(x)))
        }
      }
    } catch {
      // Rethrown after logging, so callers get the exception rather than a Failure box.
      case e: Exception => {
        logger.error(e)
        throw e
      }
    }
  }

  def fillLegacyData(deal: Deal, response: SuccessResponse): LegacyData = {
    val boList = response.BuyingOptions.zipWithIndex.map { case (bo, i) => createBuyingOption(bo, i) }
    // An empty option list leaves the deal's existing buying options untouched.
    if ( ! boList.isEmpty)
      deal.buying_options(boList)

    LegacyData.createRecord.unified_discount_id(response.UnifiedDiscountID)
                           .url_formatted_name(response.UrlFormattedName)
                           .company_location_id(response.CompanyLocationID)
                           .legacy_deal_urls(response.DiscountUrls)
  }

  def createBuyingOption(legacyBuyingOption: LegacyBuyingOption, i: Int) = {
    // Each option gets a fresh ObjectId and is marked active, with order taken from its position
    // in the reply.
    BuyingOption.createRecord.buying_option_id(ObjectId.get.toString)
                   .price_split_id(legacyBuyingOption.PriceSplitId)
                   .location_id(legacyBuyingOption.LocationId)
                   .title(legacyBuyingOption.Title)
                   .description(legacyBuyingOption.Description)
                   .available_units(legacyBuyingOption.AvailableUnits)
                   .sale_price(legacyBuyingOption.SalePrice)
                   .full_price(legacyBuyingOption.FullPrice)
                   .contracting_party_fee(legacyBuyingOption.ContractingPartyFee)
                   .show_cents(legacyBuyingOption.ShowCents)
                   .active(true)
                   .order(i)
  }

  def prepareLegacyScheduling(dealSchedule : DealSchedule): List[LegacyScheduling] = {
    // One row per (page, count) pair of every schedule; e.g. schedules with 2 and 1 pages give 3
    // rows, and no schedules give an empty list.
    for {
      schedule <- dealSchedule.schedules
      (page, count) <- schedule.pages
    } yield LegacyScheduling(dealSchedule.dealId, schedule.date, page, count)
  }

  // lift-json's map turns a non-field result for a field back into a field with the same name
  def replaceLineTerminators(json: JValue) = json.transform {
      case JField("highlights", JString(s)) => JString(replaceTerminators(s))
      case JField("validity_message", JString(s)) => JString(replaceTerminators(s))
      case JField("fine_print", JString(s)) => JString(replaceTerminators(s))
      case JField("partner_description", JString(s)) => JString(replaceTerminators(s))
    }

  /**
   * Only the exact lowercase "<br>" is replaced, so "a<br>b" becomes "a\nb" while "<br/>" or
   * "<BR>" stay as they are.
   */
  def replaceTerminators(s: String) = s.replaceAll("<br>", "\n")
}
