/*
 * Describes a partner account as an embedded BSON record with identity, category, address and
 * contact fields, a LatLong location and two derived URL fields. formatted_url builds a slug from
 * the alternate name, or else the name, and retries with a random suffix while the slug matches a
 * category URL. canonical_url joins a page id, taken from the deal's first scheduling or first
 * permanent scheduling, with formatted_url. formatted_url fills itself in its beforeSave hook,
 * while canonical_url.setUrl needs a deal id and reads formatted_url.get, so formatted_url must be
 * set first.
 */
package com.evtalio.deal.model

import net.liftweb.record.field._
import net.liftweb.mongodb.record.field.MongoCaseClassField
import com.foursquare.rogue.LatLong
import net.liftweb.mongodb.record.{BsonRecord, BsonMetaRecord}
import com.evtalio.deal.lib.enums._
import net.liftweb.record.LifecycleCallbacks
import scala.annotation.tailrec
import com.evtalio.deal.lib.rich._
import com.evtalio.deal.lib.helpers.PUTypeImplicits

/**
 * The constructor is private, so new records come from the companion meta object, for example
 * through createRecord.
 */
class DealAccount private () extends BsonRecord[DealAccount] with PUTypeImplicits {
  def meta = DealAccount

  /**
   * This and foursquare_id are the only fields marked as required through optional_? = false.
   */
  object account_id extends StringField(this, 256) {
    override def displayName = "Id do Objeto Account no Salesforce"
    override def optional_? = false
  }

  object name extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Nome da Conta"
  }

  object company_name extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Razão Social"
  }

  object alternate_name extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Nome para Exibição"
  }

  object cnpj extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "CNPJ"
  }

  object cpf extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "CPF"
  }

  object beneficiary extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Beneficiário"
  }

  object industry extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Categoria do Parceiro"
  }

  object national_category extends IntField(this) {
    override def optional_? = true
    override def displayName = "Categoria Nacional"
  }

  object local_category extends EnumNameField(this, LocalCategoryEnum) {
    override def optional_? = true
    override def displayName = "Categoria Local"
  }

  object strategic extends BooleanField(this) {
    override def optional_? = true
    override def displayName = "Parceiro Estratégico?"
  }

  object address extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Endereço"
  }

  object number extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Número"
  }

  object additional_address_details extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Complemento"
  }

  object neighborhood extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Bairro"
  }

  object city extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Cidade"
  }

  object state extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Estado"
  }

  object zip_code extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "CEP"
  }

  object phone_number extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Telefone"
  }

  object email extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Email de Contato"
  }

  object website extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "Website"
  }

  object foursquare_id extends StringField(this, 256) {
    override def displayName = "Foursquare ID"
    override def optional_? = false
  }

  /**
   * The coordinates are kept as a LatLong case class, serialized into the BSON document.
   */
  object geo_location extends MongoCaseClassField[DealAccount, LatLong](this) {}

  /**
   * A plain var rather than a record field, so it is not part of the stored document.
   */
  var distance: Option[Long] = None

  var refDistance: Option[Long] = None

  object canonical_url extends StringField(this, 256) with LifecycleCallbacks {
    override def optional_? = true

    override def displayName = "URL canonica"

    override def shouldDisplay_? = false

    def setUrl(deal_id: String) {
      // An existing canonical URL is never overwritten, so calling this again with another deal id
      // changes nothing.
      if (owner.canonical_url.is.isEmpty)
        this.set(createCanonicalUrl(deal_id))
    }

    private def createCanonicalUrl(deal_id: String): String = {
      // With no deal, no scheduling or no page on the scheduling, the page id falls back to
      // "rio-de-janeiro", giving a URL whose last two path segments are that id and formatted_url.
      val pageId = getPageIdByDealId(Some(deal_id)) getOrElse "rio-de-janeiro"
      ("http://www.ofertas.example/%s/%s".format(pageId, owner.formatted_url.get))
    }

    private def getPageIdByDealId(deal_id: Option[String]): Option[String] = {
      deal_id match {
        case None => None
        case Some(dealId) => {
          // A regular scheduling wins, and permanent schedulings are checked only when none is
          // found; valueBox.toOption gives None when the page field is empty.
          val firstScheduling = Scheduling.findFirstByDealId(dealId)
          if (firstScheduling.isEmpty) {
            val firstPermanentScheduling = PermanentScheduling.findFirstByDealId(dealId)
            if (!firstPermanentScheduling.isEmpty)
              firstPermanentScheduling.get.page.valueBox.toOption
            else
              None
          }
          else
            firstScheduling.toOption.get.page.valueBox.toOption
        }
      }
    }
  }

  object formatted_url extends StringField(this, 50) with LifecycleCallbacks {
    override def optional_? = true

    override def displayName = "URL formatada"

    override def shouldDisplay_? = false

    def setUrl(): Any = {
      // Only an empty slug is generated, so a stored slug stays fixed across later saves.
      if (this.get.isEmpty)
        this.set(newSlug(""))
    }

    // Appends random characters until the slug no longer collides with a category URL
    @tailrec
    private def newSlug(random: String): String = {
      val alternateName = owner.alternate_name.valueBox.toOption.getOrElse("")
      // An empty or missing alternate name falls back to the account name.
      val slug = if (alternateName == "")
        owner.name.value.toSlug(addSalt = false, maxLength = 50) + random
      else
        owner.alternate_name.value.toSlug(addSalt = false, maxLength = 50) + random
      // The category URL list is fetched again on every attempt.
      val categories = PageTypeBuilder.allCategories.map(_.url_formatted).toList
      if (!categories.contains(slug))
        slug
      else newSlug(PUStringUtil.alphaRandom(1))
    }

    override def beforeSave {
      // The slug is set before the parent hook runs, so it is present when the record is written.
      setUrl()
      super.beforeSave
    }
  }

}

/**
 * The meta object used for creating and serializing DealAccount records.
 */
object DealAccount extends DealAccount with BsonMetaRecord[DealAccount]
