/*
 * Sends alert emails by putting them on the SendMail queue, addressed to the alert.email property
 * or a fixed fallback address.
 */
package com.evtalio.util

import net.liftweb.util.Props
import net.liftweb.json.JsonDSL._
import com.evtalio.util.email.sender.SendMail

trait AlertMailClient {
  def send(assunto: String, titulo: String, texto: String)
}

object AlertMailClient extends AlertMailClient {
  val alertMailAddress = Props.get("alert.email", "alerts@company.example")

  def send(assunto: String, titulo: String, texto: String) = (new AlertMail).send(alertMailAddress, assunto, titulo, texto)
}

/**
 * Subject, title and body, passed to the queue as one payload value.
 */
case class AlertMailCC(assunto: String, titulo: String, texto: String)

class AlertMail extends SendMail {
  /**
   * Fixed id passed as the first argument of addEmailToQueue.
   */
  val alertMailID = 89319
  def send(alert_email_recipient: String, assunto: String, titulo: String, texto: String) = {
    addEmailToQueue(
      alertMailID,
      "Alertas Fenix Peixe Urbano",
      alert_email_recipient,
      AlertMailCC(assunto, titulo, texto))
  }
}
