/*
 * Image field for attribute records whose file path is set to "attribute".
 */
package com.evtalio.deal.model

import com.evtalio.deal.lib.record.field.ManualUploadImageField

import net.liftweb.record.Record

class AttributeImageField[OwnerType <: Record[OwnerType]](rec: OwnerType) extends ManualUploadImageField(rec) {
  override def filePath = "attribute"
}
