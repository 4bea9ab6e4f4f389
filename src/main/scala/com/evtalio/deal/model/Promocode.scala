/*
 * Holds a promo code as an embedded BSON record with a code string and a percentage or fixed-value
 * discount, each with its own on/off flag; PromocodeCC's toRecord copies plain values into a new
 * record created by the meta object.
 */
package com.evtalio.deal.model

import org.bson.types.ObjectId
import net.liftweb.mongodb.record.{BsonMetaRecord, BsonRecord}
import net.liftweb.mongodb.record.field.ObjectIdField
import net.liftweb.record.field.{DoubleField, BooleanField, StringField}

object Promocode extends Promocode with BsonMetaRecord[Promocode] {
  case class PromocodeCC(code: String, isPercentualDiscount: Boolean,
                         percentualDiscountValue: Option[Double], isValueDiscount: Boolean, valueDiscount: Option[Double]){
    def toRecord = {
      val promocode = Promocode.createRecord
        promocode.code.set(code)
        promocode.isPercentualDiscount.set(isPercentualDiscount)
        // A None amount is stored as 0, so a missing discount and a zero discount end up alike;
        // the value discount below is handled the same way.
        promocode.percentualDiscountValue.set(percentualDiscountValue getOrElse 0)
        promocode.isValueDiscount.set(isValueDiscount)
        promocode.valueDiscount.set(valueDiscount getOrElse 0)
      promocode
    }
  }
}
/**
 * The constructor is private, so records are made only through the meta object, as toRecord does
 * with createRecord.
 */
class Promocode private () extends BsonRecord[Promocode] {
  def meta = Promocode

  object promocode_id extends ObjectIdField(this) {
    override def optional_? = true
    /**
     * toRecord never sets this field, so each converted record gets a newly generated ObjectId.
     */
    override def defaultValue = ObjectId.get
    override def displayName = "ID do deal coupon"
  }

  object code extends StringField(this, 256) {
    override def optional_? = true
  }

  object isPercentualDiscount extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "O desconto é porcentagem ?"
  }

  object percentualDiscountValue extends DoubleField(this) {
    override def optional_? = true
    override def displayName = "Porcentagem de desconto"
  }

  object isValueDiscount extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "O desconto é um valor ?"
  }

  object valueDiscount extends DoubleField(this) {
    override def optional_? = true
    override def displayName = "Valor do desconto"
  }
}
