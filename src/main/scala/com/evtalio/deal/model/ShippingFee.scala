/*
 * Stores named shipping fees in MongoDB: each has a base fee and a list of embedded postal-code
 * ranges with their own fees. Ranges are saved inside their parent document, not in a separate
 * collection.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._
import com.evtalio.deal.lib.record.field.CepField
import com.evtalio.deal.lib.record.field.BRCurrencyField
import com.evtalio.rest.extractor.ObjectIdParam
import com.foursquare.rogue.LiftRogue._

class ShippingFee private () extends MongoRecord[ShippingFee] with ObjectIdPk[ShippingFee] {
  override def meta = ShippingFee
  object name extends StringField(this, 100)
  object fee extends BRCurrencyField(this)
  object ranges extends BsonRecordListField(this, FeeByCepRange)

  /**
   * If the string does not match ObjectIdParam, no query runs and None is returned; otherwise get
   * yields an Option of the first match.
   */
  def findById(id: String) = id match {
    case ObjectIdParam(shippingId) => ShippingFee.where(_.id eqs shippingId).get
    case _ => None
  }
}

object ShippingFee extends ShippingFee with MongoPublishingMetaRecord[ShippingFee] {
  override def collectionName = "shipping_fees"
}

class FeeByCepRange private () extends BsonRecord[FeeByCepRange] {
  override def meta: BsonMetaRecord[FeeByCepRange] = FeeByCepRange

  /**
   * The start, end and fee are all optional, so a range may be saved with any of them missing.
   */
  object cep_start extends CepField(this) {
    override def optional_? = true
  }
  object cep_end extends CepField(this) {
    override def optional_? = true
  }
  object fee extends BRCurrencyField(this) {
    override def optional_? = true
  }
}

object FeeByCepRange extends FeeByCepRange with BsonMetaRecord[FeeByCepRange]
