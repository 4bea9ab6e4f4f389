/*
 * Holds one mailing record for XML messages, bound by JAXB through its fields, so marshalling
 * reads and writes the fields directly and the getters and setters serve only Java callers.
 * Templates and sent-email records nest inside it through the ArrayOfTemplate and ArrayOfEmailSent
 * wrapper types, and a Template can embed a Mailing in turn. Every setter stores exactly what it
 * is given, with no checks or conversion.
 */
package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access means JAXB ignores the accessor methods. The propOrder list fixes the element
 * sequence on the wire, so any new field must be added to it as well, or JAXB reports an
 * annotation error when it builds its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "Mailing", propOrder = {
    "templatesCached",
    "mailingID",
    "mailingGroupID",
    "externalID",
    "name",
    "description",
    "fromName",
    "fromAddress",
    "replyToAddress",
    "dateCreated",
    "msreplTranVersion",
    "active",
    "header",
    "status",
    "dateToSend",
    "templates",
    "emailSents"
})
public class Mailing {

    // Not required and not nillable, so a null leaves the element out of the output.
    @XmlElement(name = "TemplatesCached")
    protected ArrayOfTemplate templatesCached;
    // Primitive, so it is always written, and it reads back as 0 when incoming XML lacks the
    // element.
    @XmlElement(name = "MailingID")
    protected int mailingID;
    @XmlElement(name = "MailingGroupID")
    protected int mailingGroupID;
    @XmlElement(name = "ExternalID")
    protected String externalID;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Description")
    protected String description;
    @XmlElement(name = "FromName")
    protected String fromName;
    @XmlElement(name = "FromAddress")
    protected String fromAddress;
    @XmlElement(name = "ReplyToAddress")
    protected String replyToAddress;
    // Required and nillable, so a null date is written as an empty element flagged nil rather than
    // dropped.
    @XmlElement(name = "DateCreated", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateCreated;
    // Required but not nillable, so a null is simply omitted on output. The XML name keeps its
    // underscores while the Java name is camel case.
    @XmlElement(name = "msrepl_tran_version", required = true)
    protected String msreplTranVersion;
    // Defaults to false and, like the int fields, is always emitted.
    @XmlElement(name = "Active")
    protected boolean active;
    @XmlElement(name = "Header")
    protected String header;
    // A boxed Integer, so a nil status stays distinct from 0; a null is written as a nil element.
    @XmlElement(name = "Status", required = true, type = Integer.class, nillable = true)
    protected Integer status;
    // Handled like DateCreated: a null becomes a nil-flagged element, not a missing one.
    @XmlElement(name = "DateToSend", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateToSend;
    // The Templates element wraps whatever ArrayOfTemplate holds, and a null drops the whole
    // group.
    @XmlElement(name = "Templates")
    protected ArrayOfTemplate templates;
    @XmlElement(name = "EmailSents")
    protected ArrayOfEmailSent emailSents;

    // Returns the stored wrapper itself, so changes made through it show up in this Mailing.
    public ArrayOfTemplate getTemplatesCached() {
        return templatesCached;
    }

    public void setTemplatesCached(ArrayOfTemplate value) {
        this.templatesCached = value;
    }

    public int getMailingID() {
        return mailingID;
    }

    public void setMailingID(int value) {
        this.mailingID = value;
    }

    public int getMailingGroupID() {
        return mailingGroupID;
    }

    public void setMailingGroupID(int value) {
        this.mailingGroupID = value;
    }

    public String getExternalID() {
        return externalID;
    }

    public void setExternalID(String value) {
        this.externalID = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String value) {
        this.fromName = value;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String value) {
        this.fromAddress = value;
    }

    public String getReplyToAddress() {
        return replyToAddress;
    }

    public void setReplyToAddress(String value) {
        this.replyToAddress = value;
    }

    public XMLGregorianCalendar getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(XMLGregorianCalendar value) {
        this.dateCreated = value;
    }

    public String getMsreplTranVersion() {
        return msreplTranVersion;
    }

    public void setMsreplTranVersion(String value) {
        this.msreplTranVersion = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String value) {
        this.header = value;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer value) {
        this.status = value;
    }

    public XMLGregorianCalendar getDateToSend() {
        return dateToSend;
    }

    public void setDateToSend(XMLGregorianCalendar value) {
        this.dateToSend = value;
    }

    public ArrayOfTemplate getTemplates() {
        return templates;
    }

    public void setTemplates(ArrayOfTemplate value) {
        this.templates = value;
    }

    public ArrayOfEmailSent getEmailSents() {
        return emailSents;
    }

    public void setEmailSents(ArrayOfEmailSent value) {
        this.emailSents = value;
    }

}
