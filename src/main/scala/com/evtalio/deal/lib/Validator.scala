package com.evtalio.deal.lib
import net.liftweb.http.S
import net.liftweb.common.Box
import helpers.PUDateHelpers
import net.liftweb.common.Empty

trait Validator extends PUDateHelpers {

  def validateDate(date: String, format: String): Box[DateMidnight] = {
    // A successful parse in the given format is turned into UTC midnight. An unparseable date yields Empty.
    return parseDateMidnight(date, format) map (_.toUTCDateMidnight) or Empty
  }

  def showError(element: String, errorDescription: String) {
    S.error(element, errorDescription)
  }

}
