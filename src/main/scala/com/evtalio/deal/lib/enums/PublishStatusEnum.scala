/*
 * Publication statuses are enumeration values with ids 0 to 3 and Portuguese display names. The
 * object is the usable instance, and PublishStatusValue names its Value type.
 */
package com.evtalio.deal.lib.enums

import com.evtalio.deal.lib.KeyText._

trait PublishStatusEnum extends Enumeration {

  type PublishStatusValue = Value

  val Undefined: PublishStatusValue = Value(0, UndefinedText)
  val Pending: PublishStatusValue = Value(1, "Pendente")
  val Publishing: PublishStatusValue = Value(2, "Em Publicação")
  val Expired: PublishStatusValue = Value(3, "Expirada")

}

object PublishStatusEnum extends PublishStatusEnum
