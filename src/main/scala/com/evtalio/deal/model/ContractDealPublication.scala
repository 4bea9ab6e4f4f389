/*
 * A Lift MongoDB embedded BSON record holding a contract deal's publication details: three
 * optional strings of at most 256 characters for city, sales forecast and deal type, plus
 * publication start and end dates. The companion object is its meta record and creates and
 * serializes instances.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.record.field._
import com.evtalio.deal.lib.record.field._

/**
 * Because the constructor is private, new instances come from this meta object, for example
 * through createRecord.
 */
object ContractDealPublication extends ContractDealPublication with BsonMetaRecord[ContractDealPublication]

class ContractDealPublication private () extends BsonRecord[ContractDealPublication] {

  def meta = ContractDealPublication

  object city extends StringField(this, 256) {
    override def optional_? = true
    /**
     * The display names are the Portuguese labels shown to users.
     */
    override def displayName = "Cidade da Oferta"
  }

  object sales_forecast extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Expectativa de Vendas"
  }

  object deal_type extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Tipo de Oferta"
  }

  object start_date extends PUDateField(this, true, "Data de Início de Publicação")

  object end_date extends PUDateField(this, true, "Data Final de Publicação")

}
