/*
 * Models a sales forecast as a Scala Enumeration with ids 0 to 5, where each value's name is its
 * full text, so withName finds a value by that text; the short codes are plain constants not
 * linked to any value.
 */
package com.evtalio.deal.lib.enums

import com.evtalio.deal.lib.KeyText.UndefinedText

/**
 * Enumeração de Previsão de venda.
 */
trait SalesForecastEnum extends Enumeration {
    type SalesForecastValue = Value

    final val VeryLowFullText = "Inferior a Low"
    final val LowFullText = "Low"
    final val MediumFullText = "Medium"
    final val HighFullText = "High"
    final val VeryHighFullText = "High High"

    final val VeryLowShortText = "LL"
    final val LowShortText = "L"
    final val MediumShortText = "M"
    final val HighShortText = "H"
    final val VeryHighShortText = "HH"

    val Undefined = Value(0, UndefinedText)
    val VeryLow = Value(1, VeryLowFullText)
    val Low = Value(2, LowFullText)
    val Medium = Value(3, MediumFullText)
    val High = Value(4, HighFullText)
    val VeryHigh = Value(5, VeryHighFullText)

}

/**
 * The companion object lets callers write SalesForecastEnum.Medium without mixing in the trait.
 */
object SalesForecastEnum extends SalesForecastEnum
