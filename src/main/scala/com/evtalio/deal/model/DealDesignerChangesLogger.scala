/*
 * Mongo log record describing why a deal's design changed: reasons, a comment, who is responsible
 * for the nonconformity, its levels with per-level details, and commercial classifications.
 * Several list and text fields depend on another field's selection, and each clears itself in
 * beforeSave when its triggering value is absent, so a saved record only keeps details for what
 * was chosen. clearLog resets the fields for reuse, the two get methods flatten the selections
 * into strings, and shouldLog decides whether an entry is recorded.
 */
package com.evtalio.deal.model

import net.liftweb._
import common._
import mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record._
import net.liftweb.record.field._

import com.evtalio.deal.lib.enums._
import com.evtalio.deal.lib.record._

/**
 * Companion meta object that the record's meta points to, giving Lift the persistence and BSON
 * handling for this record type.
 */
object DealDesignerChangesLogger extends DealDesignerChangesLogger with BsonMetaRecord[DealDesignerChangesLogger] 

/*
 * Um registro de log
 */
class DealDesignerChangesLogger extends MongoLog[DealDesignerChangesLogger] {
  def meta = DealDesignerChangesLogger

  /* Motivos de mudanca */
  object change_reasons extends EnumNameField(this, DesignChangeReasons) {
    override def displayName = "Motivo da Mudança"
    override def optional_? = true
  }
  /* Comentario do responsavel por corrigir as mudancas */
  object change_comment extends TextareaField(this, 1024) {
    override def optional_? = true

    override def textareaRows  = 5
    override def textareaCols = 60
  }

  /* Responsavel pela inconformidade */
  object nonconformity_responsible extends MongoListField[DealDesignerChangesLogger, DesignerNonconformityResponsable.Value](this) {
    override def displayName = "Responsável pela Inconformidade"
    override def optional_? = true
  }
  /* Grau da inconformidade */
  object nonconformity_level extends MongoListField[DealDesignerChangesLogger, DesignerNonconformityLevel.Value](this) {
    override def displayName = "Grau da Inconformidade"
    override def optional_? = true
  }
  /* Grau da inconformidade Grave; limpo ao salvar se 'nonconformity_level' nao tiver "Grave" */
  object nonconformity_severe_level extends MongoListField[DealDesignerChangesLogger, DesignerNonconformitySevereLevel.Value](this) with LifecycleCallbacks {
    override def displayName = "Grau da Inconformidade Grave"
    override def optional_? = true
    /**
     * Reads the owner's level list at save time, so this must hold the final selection. For
     * example, if nonconformity_level holds only Medio, this list is saved as Nil while the medium
     * list is kept.
     */
    override def beforeSave = {
      if(!owner.nonconformity_level.get.contains(DesignerNonconformityLevel.Grave)) {
        setFromAny(Nil)
      }
    }
  }

  /* Grau da inconformidade Media */
  object nonconformity_medium_level extends MongoListField[DealDesignerChangesLogger, DesignerNonconformityMediumLevel.Value](this) with LifecycleCallbacks {
    override def displayName = "Grau da Inconformidade Média"
    override def optional_? = true
    override def beforeSave = {
      if(!owner.nonconformity_level.get.contains(DesignerNonconformityLevel.Medio)) {
        setFromAny(Nil)
      }
    }
  }
  /* Grau da inconformidade Baixa */
  object nonconformity_low_level extends MongoListField[DealDesignerChangesLogger, DesignerNonconformityLowLevel.Value](this) with LifecycleCallbacks {
    override def displayName = "Grau da Inconformidade Baixa"
    override def optional_? = true
    override def beforeSave = {
      if(!owner.nonconformity_level.get.contains(DesignerNonconformityLevel.Leve)) {
        setFromAny(Nil)
      }
    }
  }
  /* Classificacao comercial */
  object comercial_classification extends MongoListField[DealDesignerChangesLogger, DesignerComercialClassification.Value](this) with LifecycleCallbacks {
    override def displayName = "Classificação Comercial"
    override def optional_? = true
    override def beforeSave = {
      // Commercial classifications survive a save only when Comercial is among the responsible
      // parties.
      if(!owner.nonconformity_responsible.get.contains(DesignerNonconformityResponsable.Comercial)) {
        setFromAny(Nil)
      }
    }
  }
  /* Outras classificacoes comerciais */
  object comercial_classification_others extends TextareaField(this, 1024) with LifecycleCallbacks {
    override def optional_? = true
    override def textareaCols = 50
    override def textareaRows = 5
    override def beforeSave = {
      // The free text is kept only when Outros is among the commercial classifications. Because
      // this is a text field, it is reset to an empty string rather than Nil.
      if(!owner.comercial_classification.get.contains(DesignerComercialClassification.Outros)) {
        setFromAny("")
      }
    }
  }

  /*
   * Limpa o log para ser reutilizado
   */
  override def clearLog = {
    change_comment(Empty)
    change_reasons(Empty)
    nonconformity_responsible(Empty)
    nonconformity_level(Empty)
    nonconformity_severe_level(Empty)
    nonconformity_medium_level(Empty)
    nonconformity_low_level(Empty)
    comercial_classification(Empty)
    super.clearLog
  }

  /*
   * Retorna uma lista com a classificacao comercial
   * e todas as classificacoes digitadas em 'Outros'
   */
  def getComercialClassifications = {
    // Values are prepended, so the free text comes first, followed by the enum values in stored
    // order. For example, [A, B] with others "x" gives ["x", "A", "B"]. An empty text or empty
    // list adds nothing.
    var classifications:List[Any] = Nil
    if(comercial_classification.get.nonEmpty) {
      classifications = comercial_classification.get ::: classifications
    }
    if(comercial_classification_others.get.nonEmpty) {
      classifications = List(comercial_classification_others.get) ::: classifications 
    }
    classifications map {elem => elem.toString}
  }

  /**
   * Each list is prepended in turn (severe, then medium, then low), so the result reads low,
   * medium, severe. For example, low [L1] and severe [S1] give ["L1", "S1"], and nothing selected
   * gives Nil.
   */
  def getNonconformities = {
    var nonconformities:List[Any] = Nil
    if(nonconformity_severe_level.get.nonEmpty) {
      nonconformities = nonconformity_severe_level.get ::: nonconformities
    }
    if(nonconformity_medium_level.get.nonEmpty) {
      nonconformities = nonconformity_medium_level.get ::: nonconformities
    }
    if(nonconformity_low_level.get.nonEmpty) {
      nonconformities = nonconformity_low_level.get ::: nonconformities
    }
    nonconformities map {elem => elem.toString}
  }

  /**
   * A finished log is recorded only when the saved user differs from the current user. An
   * unfinished one is recorded only when a change reason has been set.
   */
  override def shouldLog: Boolean = {
    if(done.get) {
      !isSavedUserEqualsToCurrentUser
    } else {
      change_reasons.valueBox.isDefined
    }
  }

}
