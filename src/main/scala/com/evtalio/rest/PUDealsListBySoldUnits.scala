package com.evtalio.rest

import com.mongodb.casbah.commons.Imports.DBObject
import scala.collection.mutable.Builder

/* Sobrescreve o PUDealsList para ordenar as ofertas por unidades vendidas
 * (sold_units_by_contract), da maior para a menor.
 */
object PUDealsListBySoldUnits extends PUDealsList{
    override val id: String = "pu-sold-units"
    override val cache_ttl: Option[Int] = TEN_MINUTES

    override def ifFail: Option[DealsListHelper] = None

    /**
     * Appended after the parent's sort keys, so MongoDB sorts by those first; -1 means descending.
     */
    override def sortBuilder: Builder[(String, Any), DBObject] = super.sortBuilder +=  ("sold_units_by_contract" -> -1)
}
