/*
 * Writes a log entry when a deal's schedule or production partner approval is rejected, and stores
 * the last logged status for each side so that calling it again with the same state adds no entry.
 * processRejection compares the deal's current statuses with the stored ones, calls log to stamp
 * done, user and date, and then saves the new statuses.
 */
package com.evtalio.deal.model

import _root_.net.liftweb.record.field._
import com.evtalio.phoenix.lib.enums._
import net.liftweb.mongodb.record.BsonMetaRecord
import com.evtalio.deal.lib.record.MongoLog
import net.liftweb.common.Empty
import org.joda.time.DateTime

class DealPartnerRejectionLogger extends MongoLog[DealPartnerRejectionLogger] {
	def meta = DealPartnerRejectionLogger

	object schedule_rejection_status extends EnumNameField(this, DealPartnerApprovalStatusEnum)
	object production_rejection_status extends EnumNameField(this, DealPartnerApprovalStatusEnum)

	override def clearLog = {
		schedule_rejection_status(Empty)
		production_rejection_status(Empty)
		super.clearLog
	}

	override def log() = {
		done(true)
		// With no signed-in user, the entry is attributed to a fixed system address.
		user(User.currentUser.map(user => user.email.get).getOrElse("system-user@mail.example"))
		date(DateTime.now)
	}

	// Logs only when the partner rejection state differs from the one already recorded
	def processRejection(parent: Deal) = {
		// Entries stay not done unless this call reaches log, which sets done back to true.
		done(false)

		val scheduleRejected = parent.schedule_approved_partner.get.isRejected
		val productionRejected = parent.production_approved_partner.get.isRejected
		val newScheduleRejection = parent.schedule_approved_partner.get.approval_status.get != schedule_rejection_status.get
		val newProductionRejection = parent.production_approved_partner.get.approval_status.get != production_rejection_status.get

		(scheduleRejected, productionRejected) match {
			case (true, true) => if (newScheduleRejection || newProductionRejection) {
				log
				schedule_rejection_status(parent.schedule_approved_partner.get.approval_status.get)
				production_rejection_status(parent.production_approved_partner.get.approval_status.get)
			}
			case (true, false) => if (newScheduleRejection) {
				log
				schedule_rejection_status(parent.schedule_approved_partner.get.approval_status.get)
				// Clearing the other side means its next rejection counts as new and is logged.
				production_rejection_status(Empty)
			}
			case (false, true) => if (newProductionRejection) {
				log
				schedule_rejection_status(Empty)
				production_rejection_status(parent.production_approved_partner.get.approval_status.get)
			}

			// Neither side is rejected, so the stored statuses are cleared.
			case (false, false) => clearLog
		}
	}
}

object DealPartnerRejectionLogger extends DealPartnerRejectionLogger with BsonMetaRecord[DealPartnerRejectionLogger]
