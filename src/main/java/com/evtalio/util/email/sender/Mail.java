/*
 * Holds the data for one queued email (mailing id, subject, sender, recipient, a parameters object
 * and a send date) and converts the send date into an XMLGregorianCalendar when it is constructed,
 * which is the value the sender later passes to the delivery service. The conversion happens only
 * in the constructor. The setters just replace fields, so setDateToSend leaves dateXGC as it was.
 */
package com.evtalio.util.email.sender;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mail {
	
	/**
	 * Created per instance from the runtime class name, so a subclass logs under its own name.
	 */
	protected Logger logger;
	
	private int mailingID;
	private String subject;
	
	private String fromName;
	private String fromEmailAddress;
	private String recipientName;
	private String recipientEmailAddress;
	
	private Object parametersVO;
	private Calendar dateToSend;
	/**
	 * Computed once in the constructor. It stays null if DatatypeFactory cannot be created, since
	 * that exception is only logged.
	 */
	private XMLGregorianCalendar dateXGC;

	public Mail(int mailingID, String subject, String fromName, 
				String fromEmailAddress, String recipientName,
				String recipientEmailAddress, Object parametersVO,
				Calendar dateToSend) {
		
		this.logger = LoggerFactory.getLogger(getClass().getName());
		
		this.mailingID = mailingID;
		this.subject = subject;
		this.fromName = fromName;
		this.fromEmailAddress = fromEmailAddress;
		this.recipientName = recipientName;
		this.recipientEmailAddress = recipientEmailAddress;
		this.parametersVO = parametersVO;
		
		this.dateToSend = dateToSend;
		
		// Starts at the current time in the default zone and is overwritten with dateToSend's
		// instant when one is given.
		GregorianCalendar dateGC = new GregorianCalendar();
		if(dateToSend != null){
			dateGC.setTime(dateToSend.getTime());
		}else{
			// With no date, uses one month before now. The calendar is lenient, so in January
			// MONTH 0 becomes -1 and rolls back to December of the previous year.
			dateGC.set(Calendar.MONTH, dateGC.get(Calendar.MONTH) - 1);
		}
		try {
			dateXGC = DatatypeFactory.newInstance().newXMLGregorianCalendar(dateGC);
		} catch (DatatypeConfigurationException e) {
			logger.error("Erro definir data para envio de email",e);
		}
	}
	
	/**
	 * Leaves subject, sender name and sender address null.
	 */
	public Mail(int mailingID, String recipientName, 
            String recipientEmailAddress, Object parametersVO, Calendar dateToSend){
		this(mailingID, null, null, null, 
			 recipientName, recipientEmailAddress, parametersVO, dateToSend);
	}

	public int getMailingID() {
		return mailingID;
	}

	public void setMailingID(int mailingID) {
		this.mailingID = mailingID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromEmailAddress() {
		return fromEmailAddress;
	}

	public void setFromEmailAddress(String fromEmailAddress) {
		this.fromEmailAddress = fromEmailAddress;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getRecipientEmailAddress() {
		return recipientEmailAddress;
	}

	public void setRecipientEmailAddress(String recipientEmailAddress) {
		this.recipientEmailAddress = recipientEmailAddress;
	}

	public Object getParametersVO(){
		return parametersVO;
	}

	public void setParametersVO(Object parametersVO){
		this.parametersVO = parametersVO;
	}

	public Calendar getDateToSend() {
		return dateToSend;
	}

	public void setDateToSend(Calendar dateToSend) {
		this.dateToSend = dateToSend;
	}

	public XMLGregorianCalendar getDateXGC() {
		return dateXGC;
	}

	public void setDateXGC(XMLGregorianCalendar dateXGC) {
		this.dateXGC = dateXGC;
	}
}
