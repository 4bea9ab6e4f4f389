/*
 * Queues a download-app email through SendMail's addEmailToQueue, choosing the mailing by device
 * and by whether a deal link was given; the object exposes send directly.
 */
package com.evtalio.util

import com.evtalio.deal.lib.helpers.PUDateHelpers
import com.evtalio.util.email.sender.SendMail

case class DealLinkCC(dealLink: String)
 
trait DownloadAppMail extends SendMail with PUDateHelpers with Loggable{
  
  val IOS_MAILING_ID = 108235
  val ANDROID_MAILING_ID = 108234   
  val IOS_MAILING_ID_NO_DEAL = 117012  
  val ANDROID_MAILING_ID_NO_DEAL = 117011
  val DEAL_LINK_PREFIX = "http://www.dealhub.example"
  
  /**
   * Only an exact "iphone" or "android" queues mail; any other device just logs.
   */
  def send(email: String, device: String, dealLink: String) = {
    // Only the literal "undefined" means no link; an empty string still counts as valid.
    val isValidDealLink = (dealLink != "undefined")
    if(device == "iphone"){ 
        logger.debug("enviou o email para iphone")

        isValidDealLink match{
          case true =>
            // Prefix and link join with no separator, so "/deal/42" becomes DEAL_LINK_PREFIX
            // followed by "/deal/42".
            addEmailToQueue(IOS_MAILING_ID, "Dealhub iOS - Download",email, DealLinkCC("%s%s".format(DEAL_LINK_PREFIX,dealLink)) )
          case false =>
            // No-deal mailings get List("") instead of a DealLinkCC.
            addEmailToQueue(IOS_MAILING_ID_NO_DEAL, "Dealhub iOS - Download",email, List(""))
        }

      }else if(device == "android"){
        logger.debug("enviou o email para android")
        isValidDealLink match{
          case true =>
            addEmailToQueue(ANDROID_MAILING_ID, "Dealhub Android - Download",email, DealLinkCC("%s%s".format(DEAL_LINK_PREFIX,dealLink)) )
          case false =>
            addEmailToQueue(ANDROID_MAILING_ID_NO_DEAL, "Dealhub Android - Download",email, List(""))
        }
    } else {
      logger.debug("Device inválido")
    }
  }
  
}
object DownloadAppMail extends SendMail with DownloadAppMail
