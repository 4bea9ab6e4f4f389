/*
 * A Lift BsonRecord that holds a deal's coupon settings: template, generation and usage flags,
 * start and end dates, per-customer limit, sending mode, code type, validity, booking deadline,
 * usage window and automatic cancel and refund. Every field overrides optional_? to true. The
 * companion object is the meta record that creates instances. setTemplateMailingID derives
 * template_id from template_model, so template_id only follows template_model when that method is
 * called.
 */
package com.evtalio.deal.model

import com.evtalio.deal.lib.enums._
import com.evtalio.deal.lib.record.field.PUDateField
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._
import org.bson.types.ObjectId

/**
 * The constructor is private, so records are made through the companion meta object.
 */
class DealCoupon private () extends BsonRecord[DealCoupon] {

  def meta = DealCoupon

  object deal_coupon_id extends ObjectIdField(this) {
    /**
     * ObjectId.get makes a new id on each call, so a record whose id was never set or loaded gets
     * a fresh one.
     */
    override def defaultValue = ObjectId.get
    override def optional_? = true
    override def displayName = "ID do deal coupon"
  }

  object template_model extends EnumNameField(this, DealCouponTemplateType) {
    override def optional_? = true
    override def displayName = "Template do Cupom"
  }
  object template_id extends IntField(this) {
    override def optional_? = true
    override def displayName = "MailingID do Template do Cupom"
  }

  object coupon_generation extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Geração de cupom ?"
  }
  object only_used_coupons extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Somente cupons usados ?"
  }

  object coupon_start_date extends PUDateField(this, true, "Data de inicio do cupom")
  object coupon_end_date extends PUDateField(this, true, "Data de fim do cupom")

  object coupon_limit_per_customer extends IntField(this) {
    override def optional_? = true
    override def displayName = "Limite por cliente"
  }
  object sending_mode extends EnumNameField(this, DealCouponSendingMode) {
    /**
     * A record with no stored sending mode reads as Online.
     */
    override def defaultValue = DealCouponSendingMode.Online
    override def optional_? = true
    override def displayName = "Modo de envio do Cupom"
  }
  object code_type extends EnumNameField(this, DealCouponCodeType) {
    /**
     * A record with no stored code type reads as Gerado.
     */
    override def defaultValue = DealCouponCodeType.Gerado
    override def optional_? = true
    override def displayName = "Tipo do Código do Cupom"
  }

  object show_complete_code extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Mostrar código do cupom completo ?"
  }
  object reminders_authorization extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Permitir Lembrete de Cupom ?"
  }

  // Vencimento do Cupom
  object coupon_validity_in_months extends IntField(this) {
    override def optional_? = true
  }
  object validity_limit extends PUDateField(this, true, "Data específica de término de validade")

  /**
   * Free text limited to 256 characters.
   */
  object booking_deadline extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Prazo Limite para Agendamento"
  }

  object coupon_usage_window extends StringField(this, 256) {
    override def optional_? = true
  }
  object immediate_use extends BooleanField(this) {
    override def optional_? = true
  }

  object cancel_auto extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Cancelamento automático de cupom"
  }
  object auto_refund extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Reembolso automático de cupom expirado"
  }

  /**
   * The id is looked up from the chosen template model. When template_model is empty, template_id
   * keeps whatever value it had.
   */
  def setTemplateMailingID() {
    if (template_model.valueBox.isDefined)
      template_id(DealCouponTemplateID.getId(template_model.get))
  }
}

/**
 * The companion is both a DealCoupon and its meta record, which meta returns.
 */
object DealCoupon extends DealCoupon with BsonMetaRecord[DealCoupon]
