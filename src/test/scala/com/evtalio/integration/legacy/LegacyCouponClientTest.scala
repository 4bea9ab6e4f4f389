package com.evtalio.integration.legacy

import com.evtalio.rest.model.{CouponExpiredException, LegacyCouponException}
import org.junit.Assert._
import org.junit.Test
import standins.StandIns

/** Job 17: coupon details from the legacy REST API (its stand-in). */
class LegacyCouponClientTest {
  @Test
  def givesTheDetailsOfAnAvailableCouponOnly(): Unit = {
    StandIns.legacyRest.add("""{"couponCode":"PU-111","couponId":111,"couponStatus":"available","unifiedDiscountId":9,
      "discountId":3,"discountName":"Jantar","couponValue":49.9,"expirationDate":"2099-01-31"}""")
    // This coupon's expiration date is long past, which is what the expired exception in the
    // second lookup rests on.
    StandIns.legacyRest.add("""{"couponCode":"PU-222","couponId":222,"couponStatus":"available","unifiedDiscountId":9,
      "discountId":3,"expirationDate":"2001-01-31"}""")

    val coupon = LegacyCouponClient.details("PU-111").get
    assertEquals((111, 9, Some("Jantar"), Some(49.9)), (coupon.couponId, coupon.unifiedDiscountId, coupon.discountName, coupon.couponValue))
    assertTrue(coupon.isAvailable)
    try { LegacyCouponClient.details("PU-222"); fail() } catch { case e: CouponExpiredException => assertEquals("PU-222", e.coupon) }
    try { LegacyCouponClient.details("PU-999"); fail() } catch { case e: LegacyCouponException => assertEquals("PU-999", e.coupon) }
  }
}
