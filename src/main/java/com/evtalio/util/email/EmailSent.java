package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for EmailSent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="EmailSent">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="EmailSentID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MailingID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="TemplateID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="FromNameOverride" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="SubjectOverride" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="BodyOverride" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="ParameterListOverride" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="ReferralID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="RecipientName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="RecipientEmailAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="ParameterListValues" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="EmailSendStatusID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="DateToSend" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         <element name="DateSent" type="{http://www.w3.org/2001/XMLSchema}dateTime" nillable="true"/>
 *         <element name="ResultMessages" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="IPAddressID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="ReplyToOverride" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="msrepl_tran_version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="NumErrors" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="MailingGroupID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="EmailClicks" type="{pu}ArrayOfEmailClick" minOccurs="0"/>
 *         <element name="EmailOpens" type="{pu}ArrayOfEmailOpen" minOccurs="0"/>
 *         <element name="EmailSendStatus" type="{pu}EmailSendStatus" minOccurs="0"/>
 *         <element name="Template" type="{pu}Template" minOccurs="0"/>
 *         <element name="IpAddress" type="{pu}IpAddress" minOccurs="0"/>
 *         <element name="Mailing" type="{pu}Mailing" minOccurs="0"/>
 *         <element name="Referral" type="{pu}Referral" minOccurs="0"/>
 *         <element name="UserAccountID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="UseCachedTemplate" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "EmailSent", propOrder = {
    "emailSentID",
    "mailingID",
    "templateID",
    "fromNameOverride",
    "subjectOverride",
    "bodyOverride",
    "parameterListOverride",
    "referralID",
    "recipientName",
    "recipientEmailAddress",
    "parameterListValues",
    "emailSendStatusID",
    "dateToSend",
    "dateSent",
    "resultMessages",
    "ipAddressID",
    "replyToOverride",
    "msreplTranVersion",
    "numErrors",
    "mailingGroupID",
    "emailClicks",
    "emailOpens",
    "emailSendStatus",
    "template",
    "ipAddress",
    "mailing",
    "referral",
    "userAccountID",
    "useCachedTemplate"
})
public class EmailSent {

    // JAXB type for one sent e-mail row in the "pu" namespace, read by field with element order
    // fixed by propOrder. It is used both as a batch item for addEmailListToQueue and as a nested
    // part of EmailOpen and IpAddress.
    @XmlElement(name = "EmailSentID")
    protected int emailSentID;
    // The nullable ID columns (MailingID, TemplateID, ReferralID, IPAddressID, NumErrors,
    // MailingGroupID) all follow the same rule: required plus nillable. A null Java value is
    // written as xsi:nil, never omitted.
    @XmlElement(name = "MailingID", required = true, type = Integer.class, nillable = true)
    protected Integer mailingID;
    @XmlElement(name = "TemplateID", required = true, type = Integer.class, nillable = true)
    protected Integer templateID;
    // The Override and other String fields below are optional: null omits the element, while an
    // empty string still writes an empty element. The service therefore receives two different
    // inputs.
    @XmlElement(name = "FromNameOverride")
    protected String fromNameOverride;
    @XmlElement(name = "SubjectOverride")
    protected String subjectOverride;
    @XmlElement(name = "BodyOverride")
    protected String bodyOverride;
    @XmlElement(name = "ParameterListOverride")
    protected String parameterListOverride;
    @XmlElement(name = "ReferralID", required = true, type = Integer.class, nillable = true)
    protected Integer referralID;
    @XmlElement(name = "RecipientName")
    protected String recipientName;
    @XmlElement(name = "RecipientEmailAddress")
    protected String recipientEmailAddress;
    @XmlElement(name = "ParameterListValues")
    protected String parameterListValues;
    // Primitive int that is always written; 0 when unset. Its numbers match the IDs of the nested
    // EmailSendStatus, which this code does not check.
    @XmlElement(name = "EmailSendStatusID")
    protected int emailSendStatusID;
    // Required and not nillable, unlike DateSent. A null here yields XML without the element,
    // which breaks the schema sequence.
    @XmlElement(name = "DateToSend", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateToSend;
    // Nillable date: null is sent as xsi:nil, which lets a not-yet-sent row be told apart from one
    // with a send time.
    @XmlElement(name = "DateSent", required = true, nillable = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateSent;
    @XmlElement(name = "ResultMessages")
    protected String resultMessages;
    @XmlElement(name = "IPAddressID", required = true, type = Integer.class, nillable = true)
    protected Integer ipAddressID;
    @XmlElement(name = "ReplyToOverride")
    protected String replyToOverride;
    // Element name kept as msrepl_tran_version. The field is marked required, so a null value
    // omits an element the schema expects.
    @XmlElement(name = "msrepl_tran_version", required = true)
    protected String msreplTranVersion;
    @XmlElement(name = "NumErrors", required = true, type = Integer.class, nillable = true)
    protected Integer numErrors;
    @XmlElement(name = "MailingGroupID", required = true, type = Integer.class, nillable = true)
    protected Integer mailingGroupID;
    // Wrapper types hold the child lists. Each child EmailOpen or EmailClick can again refer to an
    // EmailSent, so the object graph may loop. Only a tree can be marshalled, so back references
    // must be left null before sending.
    @XmlElement(name = "EmailClicks")
    protected ArrayOfEmailClick emailClicks;
    @XmlElement(name = "EmailOpens")
    protected ArrayOfEmailOpen emailOpens;
    // The nested status, template, IP address, mailing and referral objects are optional. Null
    // omits them, and they are independent of the matching ID fields above, which are not kept in
    // sync here.
    @XmlElement(name = "EmailSendStatus")
    protected EmailSendStatus emailSendStatus;
    @XmlElement(name = "Template")
    protected Template template;
    @XmlElement(name = "IpAddress")
    protected IpAddress ipAddress;
    @XmlElement(name = "Mailing")
    protected Mailing mailing;
    @XmlElement(name = "Referral")
    protected Referral referral;
    // Last two elements in propOrder. Both are primitives that are always written, defaulting to 0
    // and false.
    @XmlElement(name = "UserAccountID")
    protected int userAccountID;
    // The boolean getter is named isUseCachedTemplate. JAXB binds by field here, so renaming the
    // accessor does not affect the XML.
    @XmlElement(name = "UseCachedTemplate")
    protected boolean useCachedTemplate;

    /**
     * Gets the value of the emailSentID property.
     * 
     */
    public int getEmailSentID() {
        return emailSentID;
    }

    /**
     * Sets the value of the emailSentID property.
     * 
     */
    public void setEmailSentID(int value) {
        this.emailSentID = value;
    }

    /**
     * Gets the value of the mailingID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMailingID() {
        return mailingID;
    }

    /**
     * Sets the value of the mailingID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMailingID(Integer value) {
        this.mailingID = value;
    }

    /**
     * Gets the value of the templateID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getTemplateID() {
        return templateID;
    }

    /**
     * Sets the value of the templateID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setTemplateID(Integer value) {
        this.templateID = value;
    }

    /**
     * Gets the value of the fromNameOverride property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromNameOverride() {
        return fromNameOverride;
    }

    /**
     * Sets the value of the fromNameOverride property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromNameOverride(String value) {
        this.fromNameOverride = value;
    }

    /**
     * Gets the value of the subjectOverride property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubjectOverride() {
        return subjectOverride;
    }

    /**
     * Sets the value of the subjectOverride property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubjectOverride(String value) {
        this.subjectOverride = value;
    }

    /**
     * Gets the value of the bodyOverride property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBodyOverride() {
        return bodyOverride;
    }

    /**
     * Sets the value of the bodyOverride property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBodyOverride(String value) {
        this.bodyOverride = value;
    }

    /**
     * Gets the value of the parameterListOverride property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParameterListOverride() {
        return parameterListOverride;
    }

    /**
     * Sets the value of the parameterListOverride property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParameterListOverride(String value) {
        this.parameterListOverride = value;
    }

    /**
     * Gets the value of the referralID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getReferralID() {
        return referralID;
    }

    /**
     * Sets the value of the referralID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setReferralID(Integer value) {
        this.referralID = value;
    }

    /**
     * Gets the value of the recipientName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientName() {
        return recipientName;
    }

    /**
     * Sets the value of the recipientName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientName(String value) {
        this.recipientName = value;
    }

    /**
     * Gets the value of the recipientEmailAddress property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRecipientEmailAddress() {
        return recipientEmailAddress;
    }

    /**
     * Sets the value of the recipientEmailAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRecipientEmailAddress(String value) {
        this.recipientEmailAddress = value;
    }

    /**
     * Gets the value of the parameterListValues property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getParameterListValues() {
        return parameterListValues;
    }

    /**
     * Sets the value of the parameterListValues property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setParameterListValues(String value) {
        this.parameterListValues = value;
    }

    /**
     * Gets the value of the emailSendStatusID property.
     * 
     */
    public int getEmailSendStatusID() {
        return emailSendStatusID;
    }

    /**
     * Sets the value of the emailSendStatusID property.
     * 
     */
    public void setEmailSendStatusID(int value) {
        this.emailSendStatusID = value;
    }

    /**
     * Gets the value of the dateToSend property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateToSend() {
        return dateToSend;
    }

    /**
     * Sets the value of the dateToSend property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateToSend(XMLGregorianCalendar value) {
        this.dateToSend = value;
    }

    /**
     * Gets the value of the dateSent property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateSent() {
        return dateSent;
    }

    /**
     * Sets the value of the dateSent property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateSent(XMLGregorianCalendar value) {
        this.dateSent = value;
    }

    /**
     * Gets the value of the resultMessages property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getResultMessages() {
        return resultMessages;
    }

    /**
     * Sets the value of the resultMessages property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setResultMessages(String value) {
        this.resultMessages = value;
    }

    /**
     * Gets the value of the ipAddressID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getIPAddressID() {
        // The accessor uses "IPAddress" casing while the field is ipAddressID, matching the XML
        // name IPAddressID. Field access means only the @XmlElement name affects the wire.
        return ipAddressID;
    }

    /**
     * Sets the value of the ipAddressID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setIPAddressID(Integer value) {
        this.ipAddressID = value;
    }

    /**
     * Gets the value of the replyToOverride property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getReplyToOverride() {
        return replyToOverride;
    }

    /**
     * Sets the value of the replyToOverride property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setReplyToOverride(String value) {
        this.replyToOverride = value;
    }

    /**
     * Gets the value of the msreplTranVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMsreplTranVersion() {
        return msreplTranVersion;
    }

    /**
     * Sets the value of the msreplTranVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMsreplTranVersion(String value) {
        this.msreplTranVersion = value;
    }

    /**
     * Gets the value of the numErrors property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNumErrors() {
        return numErrors;
    }

    /**
     * Sets the value of the numErrors property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNumErrors(Integer value) {
        this.numErrors = value;
    }

    /**
     * Gets the value of the mailingGroupID property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getMailingGroupID() {
        return mailingGroupID;
    }

    /**
     * Sets the value of the mailingGroupID property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setMailingGroupID(Integer value) {
        this.mailingGroupID = value;
    }

    /**
     * Gets the value of the emailClicks property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfEmailClick }
     *     
     */
    public ArrayOfEmailClick getEmailClicks() {
        return emailClicks;
    }

    /**
     * Sets the value of the emailClicks property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfEmailClick }
     *     
     */
    public void setEmailClicks(ArrayOfEmailClick value) {
        this.emailClicks = value;
    }

    /**
     * Gets the value of the emailOpens property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfEmailOpen }
     *     
     */
    public ArrayOfEmailOpen getEmailOpens() {
        return emailOpens;
    }

    /**
     * Sets the value of the emailOpens property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfEmailOpen }
     *     
     */
    public void setEmailOpens(ArrayOfEmailOpen value) {
        this.emailOpens = value;
    }

    /**
     * Gets the value of the emailSendStatus property.
     * 
     * @return
     *     possible object is
     *     {@link EmailSendStatus }
     *     
     */
    public EmailSendStatus getEmailSendStatus() {
        return emailSendStatus;
    }

    /**
     * Sets the value of the emailSendStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link EmailSendStatus }
     *     
     */
    public void setEmailSendStatus(EmailSendStatus value) {
        this.emailSendStatus = value;
    }

    /**
     * Gets the value of the template property.
     * 
     * @return
     *     possible object is
     *     {@link Template }
     *     
     */
    public Template getTemplate() {
        return template;
    }

    /**
     * Sets the value of the template property.
     * 
     * @param value
     *     allowed object is
     *     {@link Template }
     *     
     */
    public void setTemplate(Template value) {
        this.template = value;
    }

    /**
     * Gets the value of the ipAddress property.
     * 
     * @return
     *     possible object is
     *     {@link IpAddress }
     *     
     */
    public IpAddress getIpAddress() {
        return ipAddress;
    }

    /**
     * Sets the value of the ipAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link IpAddress }
     *     
     */
    public void setIpAddress(IpAddress value) {
        this.ipAddress = value;
    }

    /**
     * Gets the value of the mailing property.
     * 
     * @return
     *     possible object is
     *     {@link Mailing }
     *     
     */
    public Mailing getMailing() {
        return mailing;
    }

    /**
     * Sets the value of the mailing property.
     * 
     * @param value
     *     allowed object is
     *     {@link Mailing }
     *     
     */
    public void setMailing(Mailing value) {
        this.mailing = value;
    }

    /**
     * Gets the value of the referral property.
     * 
     * @return
     *     possible object is
     *     {@link Referral }
     *     
     */
    public Referral getReferral() {
        return referral;
    }

    /**
     * Sets the value of the referral property.
     * 
     * @param value
     *     allowed object is
     *     {@link Referral }
     *     
     */
    public void setReferral(Referral value) {
        this.referral = value;
    }

    /**
     * Gets the value of the userAccountID property.
     * 
     */
    public int getUserAccountID() {
        return userAccountID;
    }

    /**
     * Sets the value of the userAccountID property.
     * 
     */
    public void setUserAccountID(int value) {
        this.userAccountID = value;
    }

    /**
     * Gets the value of the useCachedTemplate property.
     * 
     */
    public boolean isUseCachedTemplate() {
        return useCachedTemplate;
    }

    /**
     * Sets the value of the useCachedTemplate property.
     * 
     */
    public void setUseCachedTemplate(boolean value) {
        this.useCachedTemplate = value;
    }


}
