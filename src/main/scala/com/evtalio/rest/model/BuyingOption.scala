/*
 * Holds one purchasable variant of a deal: its identity and texts, unit count, pricing figures,
 * sold-out flag and optional weekly opening hours. Deals carry these in their buying_options list.
 */
package com.evtalio.rest.model

class BuyingOption(val buying_option_id: String,
                   val title: Option[String],
                   val description: Option[String],
                   val available_units: Int,
                   val sale_price: Double,
                   val regular_sale_price: Option[Double],
                   val full_price: Double,
                   val percentage_saved: Double,
                   val sold_out: Option[Boolean],
                   val weekly_hours: Option[WeeklyHours],
                   val disclosure: Option[String]) {

}
