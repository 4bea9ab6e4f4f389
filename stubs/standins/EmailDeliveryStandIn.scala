// Stand-in for the EmailDelivery SOAP service, served through JAX-WS (Endpoint.publish) on the
// project's own interface com.evtalio.util.email.EmailDeliverySoap: the queue operations keep each
// mail they are given in `queue` and, when the settings name an SMTP server (mail.smtp.host/port),
// deliver it there as plain text (its subject, or "Mailing <id>", and its JSON parameters as the
// body). A recipient that is not an address is refused with a SOAP fault.
package standins

import java.util.Properties
import javax.jws.WebService
import javax.mail.{Message, Session, Transport}
import javax.mail.internet.{InternetAddress, MimeMessage}
import javax.xml.datatype.XMLGregorianCalendar
import javax.xml.ws.Endpoint
import scala.collection.mutable

import com.evtalio.util.email.{ArrayOfEmailSent, EmailDeliverySoap}
import net.liftweb.util.Props

case class QueuedMail(mailingID: Int, fromName: String, fromEmailAddress: String, recipientName: String,
                      recipientEmailAddress: String, subject: String, body: String, parameters: String,
                      dateToSend: XMLGregorianCalendar, channelID: Option[Int])

@WebService(serviceName = "EmailDelivery", portName = "EmailDeliverySoap", targetNamespace = "http://tempuri.org/",
  endpointInterface = "com.evtalio.util.email.EmailDeliverySoap")
class EmailDeliveryStandIn extends EmailDeliverySoap {
  val queue = mutable.Buffer[QueuedMail]()
  private var endpoint: Endpoint = _

  /** Serves this at `address` (the WSDL is at address?WSDL). */
  def start(address: String): this.type = synchronized {
    if (endpoint == null) endpoint = Endpoint.publish(address, this)
    this
  }

  def stop(): Unit = synchronized { if (endpoint != null) { endpoint.stop(); endpoint = null } }

  def addEmailToQueue(mailingID: Int, referralID: Integer, fromName: String, fromEmailAddress: String, recipientName: String,
                      recipientEmailAddress: String, subject: String, body: String, parameters: String,
                      dateToSend: XMLGregorianCalendar): String =
    add(QueuedMail(mailingID, fromName, fromEmailAddress, recipientName, recipientEmailAddress, subject, body, parameters, dateToSend, None))

  def addEmailToQueueWithChannel(mailingID: Int, referralID: Integer, fromName: String, fromEmailAddress: String,
                                 recipientName: String, recipientEmailAddress: String, subject: String, body: String,
                                 parameters: String, dateToSend: XMLGregorianCalendar, channelID: Int): String =
    add(QueuedMail(mailingID, fromName, fromEmailAddress, recipientName, recipientEmailAddress, subject, body, parameters, dateToSend, Some(channelID)))

  def addEmailToMSMQWithChannel(mailingID: Int, referralID: Integer, fromName: String, fromEmailAddress: String,
                                recipientName: String, recipientEmailAddress: String, subject: String, body: String,
                                parameters: String, dateToSend: XMLGregorianCalendar, channelID: Int, country: String,
                                password: String): String =
    add(QueuedMail(mailingID, fromName, fromEmailAddress, recipientName, recipientEmailAddress, subject, body, parameters, dateToSend, Some(channelID)))

  def sendMailDirectly(mailingID: Int, parameters: String, recipientEmailAddress: String, recipientName: String, cc: String,
                       bcc: String, channelID: Int, useChannel: Boolean, dontUseCache: Boolean, file: Array[Byte],
                       fileName: String): String = throw new UnsupportedOperationException("not called by the project")

  def addEmailListToQueue(emails: ArrayOfEmailSent, dateToSend: XMLGregorianCalendar, test: Int): String =
    throw new UnsupportedOperationException("not called by the project")

  private def add(mail: QueuedMail): String = {
    if (mail.recipientEmailAddress == null || !mail.recipientEmailAddress.matches("[^@\\s]+@[^@\\s]+"))
      throw new IllegalArgumentException("recipientEmailAddress is not an e-mail address: " + mail.recipientEmailAddress)
    val id = queue.synchronized { queue += mail; queue.size }
    Props.get("mail.smtp.host").foreach { host =>
      val props = new Properties
      props.put("mail.smtp.host", host)
      props.put("mail.smtp.port", Props.get("mail.smtp.port", "25"))
      val message = new MimeMessage(Session.getInstance(props))
      message.setFrom(new InternetAddress(Option(mail.fromEmailAddress).getOrElse("mailer@localhost"), mail.fromName))
      message.setRecipient(Message.RecipientType.TO, new InternetAddress(mail.recipientEmailAddress, mail.recipientName))
      message.setSubject(Option(mail.subject).getOrElse("Mailing " + mail.mailingID), "UTF-8")
      message.setText(Option(mail.body).getOrElse(mail.parameters), "UTF-8")
      Transport.send(message)
    }
    id.toString
  }
}
