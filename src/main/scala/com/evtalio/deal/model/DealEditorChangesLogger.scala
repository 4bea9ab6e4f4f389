/*
 * Defines a Mongo-stored log record for deal edits, with a change comment, nonconformity
 * responsible parties and levels, per-level detail lists, commercial classifications and free-text
 * "others" fields. Each detail field's beforeSave hook empties it unless the selection it depends
 * on includes the matching value, so stale detail is not saved. clearLog resets all these fields
 * and then the inherited ones. shouldLog decides whether a save is logged, and the two getters
 * flatten the selections into strings for display.
 */
package com.evtalio.deal.model

import net.liftweb.mongodb.record._
import net.liftweb.mongodb.record.field._
import net.liftweb.record.field._
import com.foursquare.rogue.Rogue._
import net.liftweb.record.LifecycleCallbacks
import net.liftweb.common.Empty
import com.evtalio.deal.lib.record.MongoLog
import com.evtalio.deal.lib.enums._

class DealEditorChangesLogger extends MongoLog[DealEditorChangesLogger] {
  def meta = DealEditorChangesLogger

  object nonconformity_responsible extends MongoListField[DealEditorChangesLogger, EditorNonconformityResponsable.Value](this) {
    override def optional_? = true
    override def displayName = "Responsável pela Inconformidade"
  }
  object change_comment extends TextareaField[DealEditorChangesLogger](this, 1024){
    override def optional_? = true
    override def textareaRows  = 5
    override def textareaCols = 50
  }
  object nonconformity_level extends MongoListField[DealEditorChangesLogger, EditorNonconformityLevel.Value](this) {
    override def optional_? = true
    override def displayName = "Grau da Inconformidade"
  }
  /**
   * Kept only when nonconformity_level includes Grave at save time; for example, a level list of
   * [Medio] saves this list as Nil.
   */
  object nonconformity_severe_level extends MongoListField[DealEditorChangesLogger, EditorNonconformitySevereLevel.Value](this) with LifecycleCallbacks {
    override def optional_? = true
    override def displayName = "Grau da Inconformidade Grave"

    override def beforeSave {
      if(!owner.nonconformity_level.get.contains(EditorNonconformityLevel.Grave))
        setFromAny(Nil)
    }
  }
  /**
   * Same rule as the severe list, keyed on Medio.
   */
  object nonconformity_medium_level extends MongoListField[DealEditorChangesLogger, EditorNonconformityMediumLevel.Value](this) with LifecycleCallbacks {
    override def optional_? = true
    override def displayName = "Grau da Inconformidade Média"

    override def beforeSave {
      if(!owner.nonconformity_level.get.contains(EditorNonconformityLevel.Medio))
        setFromAny(Nil)
    }
  }
  /**
   * Same rule, keyed on Leve.
   */
  object nonconformity_low_level extends MongoListField[DealEditorChangesLogger, EditorNonconformityLowLevel.Value](this) with LifecycleCallbacks {
    override def optional_? = true
    override def displayName = "Grau da Inconformidade Baixa"

    override def beforeSave {
      if(!owner.nonconformity_level.get.contains(EditorNonconformityLevel.Leve))
        setFromAny(Nil)
    }
  }
  /**
   * Free text kept only when Outros is among the levels; otherwise saved as an empty string.
   */
  object nonconformity_level_others extends TextareaField[DealEditorChangesLogger](this, 1024) with LifecycleCallbacks {
    override def optional_? = true
    override def textareaRows  = 5
    override def textareaCols = 50

    override def beforeSave {
      if(!owner.nonconformity_level.get.contains(EditorNonconformityLevel.Outros))
        setFromAny("")
    }
  }
  /**
   * Kept only when the responsible list includes Comercial.
   */
  object comercial_classification extends MongoListField[DealEditorChangesLogger, EditorComercialClassification.Value](this) with LifecycleCallbacks {
    override def optional_? = true
    override def displayName = "Classificação Comercial"

    override def beforeSave {
      if(!owner.nonconformity_responsible.get.contains(EditorNonconformityResponsable.Comercial))
        setFromAny(Nil)
    }
  }
  /**
   * Tests comercial_classification's value when this hook runs, not whatever that field saves
   * after its own hook.
   */
  object comercial_classification_others extends TextareaField[DealEditorChangesLogger](this, 1024) with LifecycleCallbacks {
    override def optional_? = true
    override def textareaRows  = 5
    override def textareaCols = 50

    override def beforeSave {
      if(!owner.comercial_classification.get.contains(EditorComercialClassification.Outros))
        setFromAny("")
    }
  }
		
  /**
   * Sets every field declared here to Empty before the parent clears its own fields, so no earlier
   * entry's answers remain.
   */
  override def clearLog = {
    change_comment(Empty)
    nonconformity_responsible(Empty)
    comercial_classification(Empty)
    nonconformity_level(Empty)
    nonconformity_severe_level(Empty)
    nonconformity_medium_level(Empty)
    nonconformity_low_level(Empty)
    nonconformity_level_others(Empty)
    comercial_classification_others(Empty)
    super.clearLog
  }

  // Once done, only changes by a different user are logged
  override def shouldLog = done.get match { 
    // Before done is true, a save is logged only when nonconformity_responsible holds a value.
    case true => !isSavedUserEqualsToCurrentUser
    case _ => nonconformity_responsible.valueBox.isDefined
  }
  
  /**
   * Each :::= prepends, so the free text comes before the enum values. For example,
   * classifications [A, B] with others "x" give ["x", "A", "B"]. Empty parts are skipped.
   */
  def getComercialClassifications: List[String] = {
    var classifications = List[Any]()
    if(!comercial_classification.get.isEmpty)
      classifications :::= comercial_classification.get
    if(!comercial_classification_others.get.isEmpty)
      classifications :::= List(comercial_classification_others.get)
    classifications.map(_.toString)
  }
  
  /**
   * Prepending reverses the check order, so the result lists others text, then low, medium and
   * severe values. For example, severe [S] with others "t" gives ["t", "S"].
   */
  def getNonConformities: List[String] = {
    var nonConformities = List[Any]()
    if(!nonconformity_severe_level.get.isEmpty)
      nonConformities :::= nonconformity_severe_level.get
    if(!nonconformity_medium_level.get.isEmpty)
      nonConformities :::= nonconformity_medium_level.get
    if(!nonconformity_low_level.get.isEmpty)
      nonConformities :::= nonconformity_low_level.get
    if(!nonconformity_level_others.get.isEmpty)
      nonConformities :::= List(nonconformity_level_others.get)
    nonConformities.map(_.toString)
  }
}
/**
 * Companion meta object that Lift uses for BSON and Mongo access to these records.
 */
object DealEditorChangesLogger extends DealEditorChangesLogger with BsonMetaRecord[DealEditorChangesLogger]
