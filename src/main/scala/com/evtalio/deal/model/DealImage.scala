package com.evtalio.deal.model

import com.evtalio.deal.lib.helpers.PUTypeImplicits
import com.evtalio.deal.lib.record.field.{PUDateField, S3ImageField}

import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._

import org.bson.types.ObjectId

/**
 * The private constructor means new instances come only through the DealImage meta object.
 */
class DealImage private () extends BsonRecord[DealImage] with PUTypeImplicits {
  def meta = DealImage

  object image_id extends ObjectIdField(this) {
    /**
     * As a def, this hands every new record its own fresh ObjectId.
     */
    override def defaultValue = ObjectId.get
    override def optional_? = false
  }

  object salesforce_contract_id extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "ID do Contrato Salesforce"
  }

  object city extends StringField(this, 256) {
    override def optional_? = true
    override def displayName = "ID da oferta"
  }

  object is_deleted extends BooleanField(this, false) {
    override def optional_? = true
    override def displayName = "Foi removido?"
  }

  object order extends IntField(this) {
    override def optional_? = true
    override def displayName = "Porcentagem Economizada"
  }

  object start_date extends PUDateField(this) {
    override def optional_? = true
  }

  object end_date extends PUDateField(this) {
    override def optional_? = true
  }

  /* Todo arquivo de imagem terá o seguinte caminho no bucket:
   *   nome-da-pasta/id_no_salesforce
   * O nome da pasta será o slug da cidade da oferta, salvo quando o parâmetro
   * para cidade for a string vazia. Para este caso, usaremos a pasta
   * *default*.
   */
  object image extends S3ImageField(this) {
    override def optional_? = true
    override def displayName = "Imagens"
    /**
     * Because filePath is a def, it is recomputed on every call, so changing city or
     * salesforce_contract_id after upload yields a different bucket key.
     */
    override def filePath = {
      val oCity =
      if (!owner.city.toString.isEmpty)
        enrichString(owner.city.toString).toSlug()
      else
        "default"

      "%s/%s".format(oCity, owner.salesforce_contract_id)
    }
  }
}

object DealImage extends DealImage with BsonMetaRecord[DealImage]
