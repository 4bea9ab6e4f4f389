/*
 * Maps a user's postal address between a MongoDB record and a plain case class used for validation
 * and transport. toCaseClass copies the record's object id (as a string) and every field into the
 * case class. toRecord does the reverse, reusing a parseable object id or generating a new one.
 * validate lists the names of required fields that are missing or empty.
 */
package com.evtalio.deal.model

import com.evtalio.rest.extractor.ObjectIdParam
import net.liftweb.mongodb.record.MongoRecord
import net.liftweb.mongodb.record.field.ObjectIdPk
import net.liftweb.record.field.{LongField, StringField}
import org.bson.types.ObjectId

object UserAccountAddress extends UserAccountAddress with MongoAccountMetaRecord[UserAccountAddress] {
  override def collectionName = "user_addresses"
}

class UserAccountAddress extends MongoRecord[UserAccountAddress] with ObjectIdPk[UserAccountAddress] {
  override def meta = UserAccountAddress

  object user_account_id extends LongField(this)

  object address_name extends StringField(this, 100)

  object customer_name extends StringField(this, 300)

  object cpf extends StringField(this, 100)

  object phone_number extends StringField(this, 100)

  object postal_code extends StringField(this, 100)

  object state extends StringField(this, 100)

  object city extends StringField(this, 100)

  object neighborhood extends StringField(this, 100)

  object address extends StringField(this, 300)

  object number extends StringField(this, 100)

  /**
   * This is the only field marked optional on the record. validate below also never checks
   * complement or comments, so both may be left blank.
   */
  object complement extends StringField(this, 100) {
    override def optional_? = true
  }

  object comments extends StringField(this, 100)

  /**
   * index is passed through unchanged as address_id. Each valueBox is a Lift Box passed where an
   * Option is expected, so a Full value becomes Some and an empty box becomes None.
   */
  def toCaseClass(index: Option[Int] = None) =
    UserAccountAddressCC(index,
      Some(this.id.value.toString),
      this.user_account_id.valueBox,
      this.address_name.valueBox,
      this.customer_name.valueBox,
      this.cpf.valueBox,
      this.phone_number.valueBox,
      this.postal_code.valueBox,
      this.state.valueBox,
      this.city.valueBox,
      this.neighborhood.valueBox,
      this.address.valueBox,
      this.number.valueBox,
      this.complement.valueBox,
      this.comments.valueBox
    )
}

/**
 * The first three fields are vars, so a caller can assign the positional index, object id or
 * owning account after construction.
 */
case class UserAccountAddressCC(var address_id: Option[Int],
                                var address_oid: Option[String],
                                var user_account_id: Option[Long],
                                address_name: Option[String],
                                customer_name: Option[String],
                                cpf: Option[String],
                                phone_number: Option[String],
                                postal_code: Option[String],
                                state: Option[String],
                                city: Option[String],
                                neighborhood: Option[String],
                                address: Option[String],
                                number: Option[String],
                                complement: Option[String],
                                comments: Option[String]

                                 ) {
  def validate = {
    // Names are collected in field order, and a value counts as missing when it is None or "". For
    // example, address_name Some("") and city None give List("address_name", "city"). A string of
    // only spaces passes.
    val errors: List[String] =
      (if (this.address_name.getOrElse("").isEmpty) List("address_name") else Nil) :::
        (if (this.customer_name.getOrElse("").isEmpty) List("customer_name") else Nil) :::
        (if (this.cpf.getOrElse("").isEmpty) List("cpf") else Nil) :::
        (if (this.phone_number.getOrElse("").isEmpty) List("phone_number") else Nil) :::
        (if (this.postal_code.getOrElse("").isEmpty) List("postal_code") else Nil) :::
        (if (this.state.getOrElse("").isEmpty) List("state") else Nil) :::
        (if (this.city.getOrElse("").isEmpty) List("city") else Nil) :::
        (if (this.neighborhood.getOrElse("").isEmpty) List("neighborhood") else Nil) :::
        (if (this.address.getOrElse("").isEmpty) List("address") else Nil) :::
        (if (this.number.getOrElse("").isEmpty) List("number") else Nil)
    errors
  }

  /**
   * True only when validate returns Nil.
   */
  def isValid: Boolean = {
    validate.isEmpty
  }

  def toRecord: UserAccountAddress = {

    val address = UserAccountAddress.createRecord

    // A fresh id is created up front and is used both when address_oid is None and when it cannot
    // be parsed.
    val new_id =  new ObjectId

    // an unparseable object id falls back to a fresh one
    val id = this.address_oid.map(id => ObjectIdParam.unapply(id).getOrElse(new_id)).getOrElse(new_id)

    address.id.set(id)

    // Each field's apply sets its value and returns the owning record, so the chain yields the
    // populated record. A None sets no value on that field.
    address.
      user_account_id(this.user_account_id).
      address_name(this.address_name).
      customer_name(this.customer_name).
      cpf(this.cpf).
      phone_number(this.phone_number).
      postal_code(this.postal_code).
      state(this.state).
      city(this.city).
      neighborhood(this.neighborhood).
      address(this.address).
      number(this.number).
      complement(this.complement).
      comments(this.comments)
  }
}
