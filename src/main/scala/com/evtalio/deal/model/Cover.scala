package com.evtalio.deal.model

import net.liftweb.record.field._
import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._

import com.evtalio.util.Loggable

/*
* Representa um banner da capa */
object Cover extends Cover with BsonMetaRecord[Cover]
/**
 * The private constructor means instances come only through the Cover meta object.
 */
class Cover private() extends BsonRecord[Cover] with Loggable {
  def meta = Cover

  /*
  * Imagem principal do banner */
  object image extends MktImageField(this)

  /*
  * Imagem principal para versão mobile */
  object image_mobile extends MktImageField(this)

  /*
  * Cor de fundo do banner */
  object bg_color extends StringField(this, 20)

  /*
  * Campo para ser usado ou não */
  object active extends BooleanField(this) {
    /**
     * New covers start active unless explicitly set false.
     */
    override def defaultValue = true
  }
  
  /*
  * Configurações extras do banner */
  object config extends BsonRecordField(this, BannerConfig)
  
  /**
   * The desktop image is sized to OneBanner's width and height, while the mobile image is passed
   * as its raw Box, so it may be empty.
   */
  def toCaseClass = CoverCC(
    image.toProxyImage(OneBanner.width, OneBanner.height),
    image_mobile valueBox,
    bg_color.value,
    active.value,
    config.value.toCaseClass
  )
}
