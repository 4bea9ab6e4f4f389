/*
 * Defines the embedded document that describes one buying option of a deal, as a Lift BsonRecord.
 * It is stored inside a parent document rather than in its own collection. Nearly every field is
 * marked optional, and most carry Portuguese display names for generated forms. Prices, limits,
 * dates, an embedded account, operating data and fee lists all live on this one record. The
 * companion object is both the meta record and the only way to create instances.
 */
package com.evtalio.deal.model

import com.evtalio.deal.lib.record.field.PUDateField
  
import net.liftweb.record.field._
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import com.evtalio.deal.lib.enums.DealDisclosure

/**
 * The private constructor means records must come from the companion meta object (for example via
 * createRecord), so each instance is tied to its meta.
 */
class BuyingOption private () extends BsonRecord[BuyingOption] {
  def meta = BuyingOption

  object salesforce_id extends StringField(this, 256) {
    override def optional_? = true
  }

  object buying_option_id extends StringField(this, 256) {
    override def optional_? = true
  }

  object price_split_id extends IntField(this) {
    override def optional_? = true
    override def displayName = "Legacy Price Split Discount ID"
  }

  object location_id extends IntField(this) {
    override def optional_? = true
    override def displayName = "Legacy Location Split Company Location ID"
  }

  /**
   * The 256, 30 and 66 limits are each field's declared maximum length, so a longer title or
   * description is out of range for that field.
   */
  object title extends StringField(this, 30) {
    override def optional_? = true
    override def displayName = "Título"
  }

  object description extends TextareaField(this, 66) {
    override def optional_? = true
    override def displayName = "Descrição"
    override def textareaRows = 2
    override def textareaCols = 50
  }

  object account extends BsonRecordField(this, DealAccount) {
    override def optional_? = true
    override def displayName = "Conta Filial"
  }

  object available_units extends IntField(this) {
    override def optional_? = true
    override def displayName = "Unidades Disponíveis"
  }

  object coupon_limit_per_customer extends IntField(this) {
    override def optional_? = true
    override def displayName = "Limite por cliente"
  }

  object sale_price extends DoubleField(this) {
    override def optional_? = true
    override def displayName = "Preço com desconto"
  }

  object regular_sale_price extends DoubleField(this) {
    override def optional_? = true
    override def displayName = "Preço com desconto se a oferta for flash"
  }

  object full_price extends DoubleField(this) {
    override def optional_? = true
    override def displayName = "Preço sem desconto"
  }

  object contracting_party_fee extends DoubleField(this) {
    override def optional_? = true
    override def displayName = "Valor de Repasse"
  }

  object show_cents extends BooleanField(this) {
    override def optional_? = true
  }

  object percentage_saved extends IntField(this) {
    override def optional_? = true
    override def displayName = "Porcentagem Economizada"
  }

  /**
   * Each element is a full embedded Fee record, not an identifier.
   */
  object fees extends BsonRecordListField(this, Fee) {
    override def optional_? = true
  }

  /**
   * Defaults to true, so an option is active unless it is explicitly switched off.
   */
  object active extends BooleanField(this, true) {
    override def optional_? = true
  }

  object order extends IntField(this) {
    override def optional_? = true
  }

  object operating_data extends BsonRecordField(this, OperatingData) {
    override def optional_? = true
  }

  /**
   * These and shipping_fees hold plain strings with no declared length limit.
   */
  object vacancy_groups extends MongoListField[BuyingOption, String](this) {
    override def optional_? = true
  }

  object shipping_fees extends MongoListField[BuyingOption, String](this) {
    override def optional_? = true
  }

  object start extends PUDateField(this, true, "Data/hora de entrada")

  object end extends PUDateField(this, true, "Data/hora de saída")

  /**
   * EnumNameField stores the enum value's name as a string, so renaming a DealDisclosure value
   * would stop older stored documents from matching it. An unset field reads as Site_e_Aplicativo.
   */
  object disclosure extends EnumNameField(this, DealDisclosure) {
    override def displayName = "Divulgação da opção da oferta"
    override def optional_? = true
    override def defaultValue = DealDisclosure.Site_e_Aplicativo
  }

  object coupon_template_id extends IntField(this) {
    override def optional_? = true
    
    override def displayName = "MailingID do Template do Cupom Por Opção de compra"
  }
  
  /**
   * Defaults to false, so CPF is only demanded when it is set on purpose.
   */
  object cpf_required extends BooleanField(this, false) {
    override def optional_? = true
    
    override def displayName = "CPF obrigatório?"
  }
  
  /**
   * Unlike the IntField siblings, which fall back to 0, this holds an Option, so "no installments
   * set" is None rather than 0.
   */
  object monthly_installment extends OptionalIntField(this) {
    override def displayName = "Parcelamento s/ juros (meses)"
  }
}

/**
 * This object is what meta returns, so every record shares it for its field metadata and BSON
 * conversion.
 */
object BuyingOption extends BuyingOption with BuyingOptionMetaRecord
