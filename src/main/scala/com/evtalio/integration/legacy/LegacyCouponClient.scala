/*
 * Looks up a coupon code on a remote REST service and turns the JSON reply into one coupon or an
 * exception. The client builds the query, calls get on the configured host and extracts a
 * LegacyCouponResponse, whose status picks the outcome. LegacyCoupon classifies its own status
 * without regard to case.
 */
package com.evtalio.integration.legacy

import com.evtalio.rest.client.HttpClient
import com.evtalio.rest.model.{LegacyCouponException, CouponExpiredException}
import com.evtalio.util.Loggable
import net.liftweb.util.Props

case class LegacyCouponResponse(status: String, response: List[LegacyCoupon])

case class LegacyCoupon(couponId: Int, couponStatus: String, unifiedDiscountId: Int, discountId: Int, companyCNPJ: Option[String],
                        discountName: Option[String], companyLocationId: Option[Int], priceSplitTitle: Option[String],
                        priceSplitDescription: Option[String], discountOriginalValue: Option[Double], contractId: Option[Int],
                        couponValue: Option[Double], expirationDate: Option[String]) {

  /**
   * Any status other than "available", including "expired" or an unknown value, counts as
   * non-available.
   */
  def nonAvailable = !isAvailable

  def isAvailable = "available".equalsIgnoreCase(couponStatus)

  def isExpired = "expired".equalsIgnoreCase(couponStatus)

}

trait LegacyCouponClient extends HttpClient with Loggable {

  /**
   * Read once from the "rest.host" property, with a fixed default when it is unset.
   */
  val host = Props get "rest.host" getOrElse "legacy-rest.example"

  def details(coupon: String): Option[LegacyCoupon] = {

    // Logs the failed lookup and yields no response
    def onError(e: Exception): Option[LegacyCouponResponse] = {
      logger error("O cupom %s não existe ou é inválido" format coupon, e)
      None
    }

    val params = Map("couponCode" -> coupon, "appKey" -> "YOUR_APP_KEY", "format" -> "json")
    val response = get(host, "/v1/coupons/getcoupondetails", params) extractJsonOption[LegacyCouponResponse] onError

    response match {
      // A "success" reply with an empty list falls to the last case and throws.
      case Some(LegacyCouponResponse(status, couponList)) if status.equalsIgnoreCase("success") && couponList.nonEmpty => Option(couponList.head)
      case Some(LegacyCouponResponse(status, couponList)) if status.equalsIgnoreCase("expired") => throw new CouponExpiredException(coupon)
      // Also reached when onError yields None, so a failed lookup ends in LegacyCouponException.
      case _ => throw new LegacyCouponException(coupon)
    }

  }

}

object LegacyCouponClient extends LegacyCouponClient
