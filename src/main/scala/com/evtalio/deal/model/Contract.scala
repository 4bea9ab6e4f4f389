/*
 * Declares the MongoDB record for a contract, with its companion object acting as the meta record
 * that stores documents in the "contracts_latest" collection and names ContractHistory as its
 * history. The class mixes in ObjectIdPk for an ObjectId primary key and AuditRecord alongside
 * MongoRecord. Its fields are mostly free-text StringFields plus a few embedded subdocuments:
 * users, account and branches, opportunity, briefing, deal text, publications and buying options.
 * One derived check, shouldShowCompleteCode, combines the SAP payment terms with a flag inside the
 * embedded briefing.
 */
package com.evtalio.deal.model

import net.liftweb.record.field._
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field.ObjectIdPk
import net.liftweb.mongodb.record.field.BsonRecordListField
import net.liftweb.mongodb.record.field.BsonRecordField
import com.evtalio.deal.lib.enums.DealDisclosure
import net.liftweb.common.Full

/**
 * The companion is both an empty Contract and its meta record, so lookups and saves go through it.
 * collectionName sends every document to "contracts_latest". history is a Full box holding
 * ContractHistory, so code that reads it gets a value rather than Empty.
 */
object Contract extends Contract with ContractMetaRecord {
    override def collectionName = "contracts_latest"
    override def history = Full(ContractHistory)
}

/**
 * Each nested field object passes `this`, which registers it with the record that owns it. meta
 * points back to the companion, so every instance shares its collection and history settings.
 */
class Contract extends MongoRecord[Contract] with ObjectIdPk[Contract] with AuditRecord[Contract] {
  def meta = Contract

  /**
   * The number given to each StringField is its maximum length, 256 here and in most fields.
   * optional_? = true lets the field be left unset.
   */
  object salesforce_id extends StringField(this, 256) {
    override def optional_? = true
  }

  object contract_number extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * An embedded ContractUser subdocument. optional_? = false makes it a required field, as with
   * created_by and last_modified_by.
   */
  object owner extends BsonRecordField(this, ContractUser) {
    override def optional_? = false
    override def displayName = "Owner"
  }

  object created_date extends StringField(this, 256) {
    override def optional_? = true
  }

  object created_by extends BsonRecordField(this, ContractUser) {
    override def optional_? = false
    override def displayName = "Created By"
  }

  object last_modified_date extends StringField(this, 256) {
    override def optional_? = true
  }

  object last_modified_by extends BsonRecordField(this, ContractUser) {
    override def optional_? = false
    override def displayName = "Last Modified By"
  }

  object approval_date extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * account keeps the default optional_? of BsonRecordField, while branches below is an optional
   * list of the same ContractAccount type.
   */
  object account extends BsonRecordField(this, ContractAccount)

  object branches extends BsonRecordListField(this, ContractAccount) {
    override def optional_? = true
  }

  object category extends StringField(this, 256) {
    override def optional_? = true
  }

  object description extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Money values such as this and full_unit_value are kept as strings, so any arithmetic needs the
   * caller to parse them first.
   */
  object discount_unit_value extends StringField(this, 256) {
    override def optional_? = true
  }

  object full_unit_value extends StringField(this, 256) {
    override def optional_? = true
  }

  object general_notes extends StringField(this, 256) {
    override def optional_? = true
  }

  object deal_city extends StringField(this, 256) {
    override def optional_? = true
  }

  object opportunity extends BsonRecordField(this, ContractOpportunity) {
    override def optional_? = false
    override def displayName = "Oportunidade"
  }

  object marketing_campaign extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Campanha de Marketing"
  }

  object page extends StringField(this, 256) {
    override def optional_? = true
  }

  object status extends StringField(this, 256) {
    override def optional_? = true
  }

  object sub_category extends StringField(this, 256) {
    override def optional_? = true
  }

  object user_discount extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * available_units allows only 20 characters, against the 256 used by the other short string
   * fields.
   */
  object available_units extends StringField(this, 20) {
    override def optional_? = true
  }

  /**
   * EnumNameField stores the enum value by its name rather than its position. When nothing is set,
   * the value is DealDisclosure.Site_e_Aplicativo.
   */
  object deal_disclosure extends EnumNameField(this, DealDisclosure) {
    override def displayName = "Divulgação da oferta"
    override def optional_? = true
    override def defaultValue = DealDisclosure.Site_e_Aplicativo
  }

  object sales_forecast extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Expectativa de Vendas"
  }

  object account_country extends StringField(this, 256) {
    override def optional_? = true
  }

  object account_executive extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_channel extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_deadline extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_email extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_holding_period extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_office_opening_hours extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_phones extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_required extends StringField(this, 256) {
    override def optional_? = true
  }

  object booking_url extends StringField(this, 256) {
    override def optional_? = true
  }

  object contracting_party_fee extends StringField(this, 256) {
    override def optional_? = true
  }

  object contractor_commission extends StringField(this, 256) {
    override def optional_? = true
  }

  object contractor_fee extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_count extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_date_restrictions extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_limit_per_customer extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_limit_per_shopping extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_printing_required extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * This is the only BooleanField, and it is constructed with true as its starting value. Unlike
   * the string flags such as coupon_printing_required, it holds a real boolean.
   */
  object coupon_reminders_authorization extends BooleanField(this, true) {
    override def optional_? = true
  }

  object coupon_usage_requires_id extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_usage_window extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_validity extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_validity_in_months extends StringField(this, 256) {
    override def optional_? = true
  }

  object coupon_with_immediate_use extends StringField(this, 256) {
    override def optional_? = true
  }

  object always_on extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Clube de Ofertas"
  }

  object facility_capacity extends StringField(this, 256) {
    override def optional_? = true
  }

  object facility_occupancy_rate extends StringField(this, 256) {
    override def optional_? = true
  }

  object gifts_and_discounts extends StringField(this, 256) {
    override def optional_? = true
  }

  object images extends StringField(this, 256) {
    override def optional_? = true
  }

  object multiple_deal_type extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * The only marker on logo, and on website_url below, is the trailing comment. Both are plain
   * strings limited to 256 characters, with no URL check.
   */
  object logo extends StringField(this, 256) { // URL
    override def optional_? = true
  }

  object minimum_booking_time extends StringField(this, 256) {
    override def optional_? = true
  }

  object zuppa_booking extends StringField(this, 256) {
    override def optional_? = true
  }

  object alternate_name extends StringField(this, 256) {
    override def optional_? = true
  }

  object address extends StringField(this, 256) {
    override def optional_? = true
  }

  object address_number extends StringField(this, 256) {
    override def optional_? = true
  }

  object additional_address_info extends StringField(this, 256) {
    override def optional_? = true
  }

  object neighborhood extends StringField(this, 256) {
    override def optional_? = true
  }

  object city extends StringField(this, 256) {
    override def optional_? = true
  }

  object state extends StringField(this, 256) {
    override def optional_? = true
  }

  object country extends StringField(this, 256) {
    override def optional_? = true
  }

  object zip_code extends StringField(this, 256) {
    override def optional_? = true
  }

  object phone_numbers extends StringField(this, 256) {
    override def optional_? = true
  }

  object mobile_phone_numbers extends StringField(this, 256) {
    override def optional_? = true
  }

  object website_url extends StringField(this, 256) { //URL
    override def optional_? = true
  }

  object payment_terms extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Condições de Pagamento"
  }


  /**
   * shouldShowCompleteCode reads this field. It compares the field's string form with "NT00".
   */
  object payment_terms_sap extends StringField(this, 256) {
    override def optional_? = true
  }

  object phase extends StringField(this, 256) {
    override def optional_? = true
  }

  object split_payment extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Free-form comment fields allow 4096 characters, sixteen times the usual 256.
   */
  object account_executive_comments extends StringField(this, 4096) {
    override def optional_? = true
  }

  object publisher_manager_comments extends StringField(this, 4096) {
    override def optional_? = true
  }

  object remarks_to_editor extends StringField(this, 4096) {
    override def optional_? = true
  }

  /**
   * Holds zero or more embedded ContractDealPublication subdocuments in one array field of the
   * contract document.
   */
  object deal_publications extends BsonRecordListField(this, ContractDealPublication) {
    override def optional_? = true
    override def displayName = "Publicações"
  }

  object deal_text extends BsonRecordField(this, ContractDealText) {
    override def optional_? = true
    override def displayName = "Texto da Oferta"
  }

  /**
   * The briefing is required. shouldShowCompleteCode reads partner_generated_codes from it through
   * get, so it always looks at the briefing's current or default value.
   */
  object deal_briefing extends BsonRecordField(this, ContractDealBriefing) {
    override def optional_? = false
    override def displayName = "Briefing da Oferta"
  }

  object deal_buying_options extends BsonRecordListField(this, ContractBuyingOption) {
    override def optional_? = true
    override def displayName = "Opções de Compra"
  }

  object deal_format extends StringField(this, 256) {
    override def optional_? = true
  }

  object phoenix_type extends StringField(this, 256) {
    override def optional_? = true
  }

  object phoenix_category extends StringField(this, 256) {
    override def optional_? = true
  }

  /**
   * Both conditions must hold. The SAP payment terms must be exactly "NT00", and the briefing's
   * partner_generated_codes must not read exactly "Sim". For example, "NT00" with "Não" gives
   * true, "NT00" with "Sim" gives false, and "NT01" gives false whatever the briefing holds. Both
   * comparisons are exact and case-sensitive, so "nt00" or "sim" would not match.
   */
  def shouldShowCompleteCode = "NT00".equals(payment_terms_sap.toString()) && !"Sim".equals(deal_briefing.get.partner_generated_codes.get.toString())
}
