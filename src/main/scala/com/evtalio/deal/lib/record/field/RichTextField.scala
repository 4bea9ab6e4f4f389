/*
 * Holds HTML text in a string field and, before each save, rewrites a present value by turning
 * line breaks into spaces, dropping div tags and halving double spaces.
 */
package com.evtalio.deal.lib.record.field

import net.liftweb.common.Full
import net.liftweb.record.{LifecycleCallbacks, Record}
import net.liftweb.record.field.{StringField, TextareaTypedField}

/**
 * Customização para armazenar HTML
 */
class RichTextField[OwnerType <: Record[OwnerType]](rec: OwnerType, maxLength: Int)
  extends StringField(rec, maxLength) with TextareaTypedField with LifecycleCallbacks {

  override def beforeSave {
    valueBox match {
      case Full(v) => {
        // For example, "a\r\n<div>b</div>" becomes "a  b" and then "a b"; the space pass runs
        // once, so four spaces become two.
        set(
          v.replaceAll("(?m)[\r\n]", " ")
            .replaceAll("<div>|</div>", "")
            .replaceAll("  ", " ")
        )
      }
      case _ =>
    }
    super.beforeSave
  }
}
