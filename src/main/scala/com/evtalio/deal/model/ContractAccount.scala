/*
 * Defines a nested account record that Lift stores as an embedded BSON document, not as its own
 * collection. Each field is a typed Lift field with a display label and a maximum length, and all
 * share the record's state. The companion object acts as the meta record, which builds and reads
 * instances.
 */
package com.evtalio.deal.model

import com.evtalio.deal.lib.enums.LocalCategoryEnum
import net.liftweb.mongodb.record.{BsonRecord, BsonMetaRecord}
import net.liftweb.record.field._

/**
 * The private constructor means callers get instances through the meta object, for example with
 * createRecord, rather than with new.
 */
class ContractAccount private () extends BsonRecord[ContractAccount]{
  def meta = ContractAccount

  /**
   * This field and foursquare_id are the only ones that override optional_? to false, so they are
   * marked required. Every other field is optional.
   */
  object account_id extends StringField(this, 256) {
    override def displayName = "Id do Objeto Account no Salesforce"
    override def optional_? = false
  }

  object foursquare_id extends StringField(this, 256) {
    override def displayName = "Foursquare ID"
    override def optional_? = false
  }

  object name extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Nome da Conta"
  }

  object alternate_name extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Nome para Exibição"
  }

  object industry extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Categoria do Parceiro"
  }

  /**
   * The maximum length is 3, not the usual 256, so Lift's length validation flags longer values.
   */
  object strategic extends StringField(this, 3) {
    override def optional_? = true
    override def displayName = "Parceiro Estratégico?"
  }

  /**
   * The maximum length is 2, so a value like "AB" fits and "ABC" exceeds the limit.
   */
  object national_category extends StringField(this, 2) {
    override def optional_? = true
    override def displayName = "Categoria Nacional"
  }

  /**
   * An EnumNameField stores the enum value's name as a string rather than its ordinal, so the
   * stored data depends on the names in LocalCategoryEnum staying the same.
   */
  object local_category extends EnumNameField(this, LocalCategoryEnum){
    override def optional_? = true
    override def displayName = "Categoria Local"
  }

  object phone_number extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Telefone"
  }

  object email extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Email de Contato"
  }

  object website extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Website"
  }

  object cnpj extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "CNPJ"
  }

  object cpf extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "CPF"
  }

  object company_name extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Razão Social"
  }

  object address extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Endereço"
  }

  object number extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Número"
  }

  object additional_address_details extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Complemento"
  }

  object neighborhood extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Bairro"
  }

  object city extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Cidade"
  }

  object state extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Estado"
  }

  object zip_code extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "CEP"
  }

  object beneficiary extends StringField(this, 256){
    override def optional_? = true
    override def displayName = "Beneficiário"
  }

}

/**
 * The companion extends the record class itself, which is Lift's pattern for a meta record holding
 * field metadata.
 */
object ContractAccount extends ContractAccount with BsonMetaRecord[ContractAccount]
