/*
 * Case classes mirror the JSON shapes of the legacy .NET service: an error response that may carry
 * timestamped error entries, and a success response with discount identifiers, URLs and buying
 * options. DotNetClient builds on RestClient, reading host and port from Props and leaving
 * encoding, field extraction and JSON Formats to each implementer.
 */
package com.evtalio.integration.legacy

import net.liftweb.common.Box
import net.liftweb.json.JsonAST.JValue
import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.deal.lib.rich.PUDateTime
import net.liftweb.record.BaseField
import net.liftweb.json.Formats

/**
 * .NET mapping entities
 */

case class ErrorResponse(Success: Boolean, ErrorMessage: String, StackTrace: Option[String], ErrorList: Option[List[LegacyErrorResponse]]){
  /**
   * StackTrace is an Option, so it prints as Some(...) or None after the newline.
   */
  override def toString = ErrorMessage + "\n" + StackTrace
}

/**
 * LocationId is optional, so a buying option may have no location.
 */
case class LegacyBuyingOption(Id: String, 
                              Title: String, 
                              Description: String, 
                              AvailableUnits: Int, 
                              SalePrice: Double, 
                              FullPrice: Double, 
                              ContractingPartyFee: Double, 
                              Commission: Double,
                              ShowCents: Boolean,
                              PriceSplitId: Int,
                              LocationId: Option[Int])

case class LegacyErrorResponse(TimeStamp: PUDateTime, Message: String, StackTrace: String)

case class SuccessResponse(Success: Boolean, 
                           UnifiedDiscountID: Int, 
                           UrlFormattedName: String,
                           CompanyLocationID: Int,
                           DiscountUrls: List[String],
                           BuyingOptions: List[LegacyBuyingOption])

/**
 * Base trait for all the clients that connect with
 * the legacy .NET infrastructure.
 */
trait DotNetClient extends RestClient with PUDateHelpers {
  /**
   * Abstract, so each concrete client must supply its own implicit Formats.
   */
  implicit val formats: Formats
  /**
   * A def, so Props is read on every call; if api.legacy.host is unset, the fixed fallback host is
   * used.
   */
  def host = net.liftweb.util.Props.get("api.legacy.host") openOr "legacyapi.service.example"
  /**
   * Unlike host there is no default, so an unset api.legacy.port gives an empty Box.
   */
  override def port: Box[String] = net.liftweb.util.Props.get("api.legacy.port")

  /**
   * Encode for .NET infrastructure.
   */
  def encode(payload: String): String

  /**
   * Bridge for using lift-record mechanism in .NET infrastructure.
   */
  def extractValue[A](info: JValue, field: BaseField): Any
}
