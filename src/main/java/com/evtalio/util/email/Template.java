/*
 * Describes one template of a mailing: identifiers, name and description, creation date, sender
 * name, subject, two body strings, a share percentage, a parameter list string, the sent-email
 * records, and a Mailing element that can embed the owning mailing. JAXB binds the fields
 * directly, in propOrder order. Because Mailing also holds Templates, the two types can refer to
 * each other. Setters store values unchecked.
 */
package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "Template", propOrder = {
    "bodyProcessed",
    "templateID",
    "mailingID",
    "name",
    "description",
    "createDate",
    "fromName",
    "subject",
    "body",
    "bodyText",
    "percentShare",
    "parameterList",
    "msreplTranVersion",
    "emailSents",
    "mailing"
})
public class Template {

    @XmlElement(name = "BodyProcessed")
    protected String bodyProcessed;
    @XmlElement(name = "TemplateID")
    protected int templateID;
    @XmlElement(name = "MailingID")
    protected int mailingID;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "Description")
    protected String description;
    // Required but not nillable, unlike the dates in Mailing, so a null date is omitted on output;
    // set it before marshalling when the receiver expects the element.
    @XmlElement(name = "CreateDate", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar createDate;
    @XmlElement(name = "FromName")
    protected String fromName;
    @XmlElement(name = "Subject")
    protected String subject;
    @XmlElement(name = "Body")
    protected String body;
    @XmlElement(name = "BodyText")
    protected String bodyText;
    // A boxed Double, so a nil PercentShare stays distinct from 0.0; no range is enforced here.
    @XmlElement(name = "PercentShare", required = true, type = Double.class, nillable = true)
    protected Double percentShare;
    @XmlElement(name = "ParameterList")
    protected String parameterList;
    @XmlElement(name = "msrepl_tran_version", required = true)
    protected String msreplTranVersion;
    @XmlElement(name = "EmailSents")
    protected ArrayOfEmailSent emailSents;
    // Embeds a whole Mailing element, not just its ID, so the output carries that mailing's own
    // templates and records when they are set.
    @XmlElement(name = "Mailing")
    protected Mailing mailing;

    public String getBodyProcessed() {
        return bodyProcessed;
    }

    public void setBodyProcessed(String value) {
        this.bodyProcessed = value;
    }

    public int getTemplateID() {
        return templateID;
    }

    public void setTemplateID(int value) {
        this.templateID = value;
    }

    // This ID is stored apart from the embedded Mailing's ID, and nothing here keeps the two in
    // step.
    public int getMailingID() {
        return mailingID;
    }

    public void setMailingID(int value) {
        this.mailingID = value;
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

    public XMLGregorianCalendar getCreateDate() {
        return createDate;
    }

    public void setCreateDate(XMLGregorianCalendar value) {
        this.createDate = value;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String value) {
        this.fromName = value;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String value) {
        this.subject = value;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String value) {
        this.body = value;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String value) {
        this.bodyText = value;
    }

    public Double getPercentShare() {
        return percentShare;
    }

    // Accepts null, which marshals to a nil PercentShare element.
    public void setPercentShare(Double value) {
        this.percentShare = value;
    }

    public String getParameterList() {
        return parameterList;
    }

    public void setParameterList(String value) {
        this.parameterList = value;
    }

    public String getMsreplTranVersion() {
        return msreplTranVersion;
    }

    public void setMsreplTranVersion(String value) {
        this.msreplTranVersion = value;
    }

    public ArrayOfEmailSent getEmailSents() {
        return emailSents;
    }

    public void setEmailSents(ArrayOfEmailSent value) {
        this.emailSents = value;
    }

    public Mailing getMailing() {
        return mailing;
    }

    public void setMailing(Mailing value) {
        this.mailing = value;
    }

}
