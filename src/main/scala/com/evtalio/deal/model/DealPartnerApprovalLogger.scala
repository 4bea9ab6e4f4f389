package com.evtalio.deal.model

import com.evtalio.deal.lib.record.MongoLog
import com.evtalio.phoenix.lib.enums._

import net.liftweb.record.field._
import net.liftweb.mongodb.record.BsonMetaRecord

/** A Entry for Logging Deal Approval Status from Partner Side */
class DealPartnerApprovalLogger
  extends MongoLog[DealPartnerApprovalLogger]
{
  def meta = DealPartnerApprovalLogger

  /**
   * Stored by enum value name, so renaming a value breaks reading older entries.
   */
  object approval_status
    extends EnumNameField(this,DealPartnerApprovalStatusEnum)

  /**
   * Optional, so entries without a rejection can leave it unset; text is limited to 1024
   * characters.
   */
  object rejection_details extends TextareaField(this,1024) {
    override def optional_? = true
  }

  /**
   * Is the Current Entry is a Rejection ?
   */
  def isRejected = done.get &&
    DealPartnerApprovalStatusEnum.isRejected(approval_status.get).getOrElse(false)

}

object DealPartnerApprovalLogger
  extends DealPartnerApprovalLogger
  with BsonMetaRecord[DealPartnerApprovalLogger]
