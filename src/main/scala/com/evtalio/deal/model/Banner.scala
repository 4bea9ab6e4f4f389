package com.evtalio.deal
package model

import net.liftweb._
import mongodb.record._
import mongodb.record.field._
import record._
import net.liftweb.record.field.{StringField, IntField}

import lib.record.field.PUDateField

/** Banner representa um banner do site */
class Banner private () extends MongoRecord[Banner] with ObjectIdPk[Banner] {
  /**
   * Mongo metadata and persistence for every banner come from the companion object below.
   */
  def meta = Banner
  /** Nome de identificação do banner */
  object name extends StringField(this, 256)
  /** Título do banner */
  object title extends StringField(this, 256)
  /** Label do banner, texto do botão */
  object label extends StringField(this, 256)
  /* Data de início de exibição do banner */
  object start_date extends PUDateField(this)
  /* Data de fim de exibição do banner */
  object end_date extends PUDateField(this)
  /** Objeto com dados da imagem de capa do banner */
  object cover extends BsonRecordField(this, Cover)
  /** Objeto com dados da imagem de destaque do banner */
  object highlight extends BsonRecordField(this, Highlight)
  /** Objeto com dados da imagem de mobile do banner */
  object mobile extends BsonRecordField(this, MobileBanner)
  /** Ordem de prioridade do banner */
  object priority extends IntField(this)
  
  /**
   * Priority is always Some, falling back to 0 when the field holds no value, while title and
   * label keep their Box as it is. The image records are converted only when present.
   */
  def toCaseClass: BannerCC = BannerCC(
    name.value,
    title.valueBox, 
    label.valueBox,
    Some(priority.valueBox getOrElse 0),
    start_date.toDateMidnight,
    end_date.toDateMidnight,
    cover.valueBox.map(_.toCaseClass),
    highlight.valueBox.map(_.toCaseClass),
    mobile.valueBox.map(_.toCaseClass)
  )
  
}
/** Companion object */
object Banner extends Banner with MongoPublishingMetaRecord[Banner]
