/*
 * Builds a Mail from its arguments and hands it to the email delivery SOAP service, either on the
 * calling thread (addEmailToQueueSync) or on a new thread (addEmailToQueue). Shorter overloads set
 * subject and sender to null and the date to now(), then delegate to the full eight-argument form
 * of the same family. Each call returns a fixed status string rather than throwing.
 */
package com.evtalio.util.email.sender;

import com.evtalio.util.email.EmailDelivery;
import com.evtalio.util.email.EmailDeliverySoap;

import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SendMail {

	private Logger log;

	public SendMail() {
		log = LoggerFactory.getLogger(getClass().getName());
	}

	protected String addEmailToQueueSync(int mailingID, 
			String recipientName, String recipientEmailAddress,
			Object parametersVO){
		
		return addEmailToQueueSync(mailingID,
				null,
				null,
				null,
				recipientName,
				recipientEmailAddress,
				parametersVO,
				now());
	}

	/**
	 * Despite the name, returns the current time moved back one day. Called on the 1st of a month,
	 * for example, it yields the last day of the previous month. This is the default date for
	 * overloads without dateToSend.
	 */
	private Calendar now() {
		Calendar now = Calendar.getInstance();
		now.add(Calendar.DAY_OF_MONTH, -1);
		return now;
	}	
	
	protected String addEmailToQueueSync(int mailingID, 
			String recipientName, String recipientEmailAddress,
			Object parametersVO, Calendar dateToSend){
		
		return addEmailToQueueSync(mailingID,
				null,
				null,
				null,
				recipientName,
				recipientEmailAddress,
				parametersVO,
				dateToSend);
	}

	protected String addEmailToQueueSync(int mailingID, String subject, 
			String fromName, String fromEmailAddress, String recipientName, 
			String recipientEmailAddress, Object parametersVO){
		
		return addEmailToQueueSync(mailingID, subject, 
				fromName, fromEmailAddress, recipientName, 
				recipientEmailAddress, parametersVO, now());
	}

	protected String addEmailToQueueSync(int mailingID, String subject, 
			String fromName, String fromEmailAddress, String recipientName, 
			String recipientEmailAddress, Object parametersVO,
			Calendar dateToSend){
		// Runs MailSender directly, so the SOAP call finishes before this returns. Any exception
		// from building the Mail or from the service is logged and turned into the error string.
		try{
			Mail mail = new Mail(mailingID, subject, fromName, 
					fromEmailAddress, recipientName, 
					recipientEmailAddress, parametersVO, dateToSend);

			MailSender mailSender = new MailSender(mail);
			mailSender.run();
			return "Email enviado com sucesso";
		}catch(Exception e){
			log.error("Ocorreu um erro no envio do email", e);
		}
		return "Ocorreu um erro no envio do email";
	}
	
	public String addEmailToQueue(int mailingID, 
			String recipientName, String recipientEmailAddress,
			Object parametersVO){
		
		return addEmailToQueue(mailingID,
				null,
				null,
				null,
				recipientName,
				recipientEmailAddress,
				parametersVO,
				now());
	}

	
	public String addEmailToQueue(int mailingID, 
			String recipientName, String recipientEmailAddress,
			Object parametersVO, Calendar dateToSend){
		
		return addEmailToQueue(mailingID,
				null,
				null,
				null,
				recipientName,
				recipientEmailAddress,
				parametersVO,
				dateToSend);
	}

	public String addEmailToQueue(int mailingID, String subject, 
			String fromName, String fromEmailAddress, String recipientName, 
			String recipientEmailAddress, Object parametersVO){
		
		return addEmailToQueue(mailingID, subject, 
				fromName, fromEmailAddress, recipientName, 
				recipientEmailAddress, parametersVO, now());
	}

	public String addEmailToQueue(int mailingID, String subject, 
			String fromName, String fromEmailAddress, String recipientName, 
			String recipientEmailAddress, Object parametersVO,
			Calendar dateToSend){

		// env defaults to "prod", in any case of letters, so mail is sent unless env is set to another
		// value and sendMail is absent. In that case the error text is returned without any log entry.
		String env = System.getProperty("env", "prod");
		if("prod".equals(env.toLowerCase()) || System.getProperty("sendMail") != null) {
			// The success string only means the thread started. Failures inside MailSender.run
			// happen on that thread and are neither caught here nor reflected in the return value.
			try{
				Mail mail = new Mail(mailingID, subject, fromName, 
						fromEmailAddress, recipientName, 
						recipientEmailAddress, parametersVO, dateToSend);
				Thread th = new Thread(new MailSender(mail));
				th.start();
				return "Email enviado com sucesso";
			}catch(Exception e){
				log.error("Ocorreu um erro no envio do email", e);
			}
		}
		return "Ocorreu um erro no envio do email";
	}

	/**
	 * Inner class that carries one Mail to the delivery service. Its run method creates a new
	 * EmailDelivery client on each call.
	 */
	class MailSender implements Runnable{
		
		private Mail mail;
		
		public MailSender(Mail mail){
			this.mail = mail;
		}
		
		public void run(){
			EmailDelivery service = new EmailDelivery();
			EmailDeliverySoap soap = service.getEmailDeliverySoap();
			// Subject is passed after the recipient address, in a different order from Mail's
			// constructor. The parameters object goes through
			// JSONSerialization.serializeWithoutRoot, and the date sent is the dateXGC computed
			// when the Mail was built, not dateToSend.
			soap.addEmailToQueue(mail.getMailingID(), 
					null, 
					mail.getFromName(), 
					mail.getFromEmailAddress(), 
					mail.getRecipientName(), 
					mail.getRecipientEmailAddress(), 
					mail.getSubject(), 
					null, 
					JSONSerialization.serializeWithoutRoot(mail.getParametersVO()), 
					mail.getDateXGC());
		}
	}	
}
