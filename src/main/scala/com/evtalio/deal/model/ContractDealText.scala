/*
 * Holds the text content of a contract deal as an embedded BSON record of twelve string fields,
 * each capped at 256 characters, marked optional and labelled in Portuguese for forms. The
 * companion object is the meta record, through which instances are created and fields are
 * converted to and from BSON.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record.{BsonMetaRecord, BsonRecord}
import net.liftweb.record.field._

/**
 * The constructor is private, so records can only be created through the meta object, for example
 * with ContractDealText.createRecord.
 */
class ContractDealText private () extends BsonRecord[ContractDealText] {
  def meta = ContractDealText

  /**
   * Every field below follows this same pattern, and changing the 256 limit on one field leaves
   * the others unchanged.
   */
  object title extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Nome da Oferta"
  }

  object ultra_brief_description extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "UBD"
  }

  object email_description extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Descrição no Email"
  }

  object short_description extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Nome Curto"
  }

  object short_title extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Pesque Mais"
  }

  object mobile_description extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Descrição Celular/SMS"
  }

  object highlights extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Texto do Destaque"
  }

  object validity_message extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Mensagem de Validade"
  }

  object fine_print extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Regulamento"
  }

  object partner_description extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Descrição do Parceiro"
  }

  object html_title extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Título HTML"
  }

  object sharing_message extends StringField(this, 256) {
		override def optional_? = true
		override def displayName = "Mensagem de Compartilhamento"
  }

}

/**
 * Extending the class itself lets Lift read the field objects from this singleton when it
 * describes every record.
 */
object ContractDealText extends ContractDealText with BsonMetaRecord[ContractDealText] { }
