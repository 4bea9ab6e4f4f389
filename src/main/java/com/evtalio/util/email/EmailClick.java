package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for EmailClick complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="EmailClick">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EmailClickID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="EmailSentID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="DateClicked" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="LinkName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="msrepl_tran_version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="MailingID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="MailingGroupID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         &lt;element name="DateSent" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         &lt;element name="RecipientEmailAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="EmailSent" type="{pu}EmailSent" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "EmailClick", propOrder = {
    "emailClickID",
    "emailSentID",
    "dateClicked",
    "linkName",
    "msreplTranVersion",
    "mailingID",
    "mailingGroupID",
    "dateSent",
    "recipientEmailAddress",
    "emailSent"
})
public class EmailClick {

    // Every element in this type has a capitalised or underscored name, so each field needs an
    // explicit name to match the XML.
    @XmlElement(name = "EmailClickID")
    protected int emailClickID;
    @XmlElement(name = "EmailSentID")
    protected int emailSentID;
    // Required by the schema; a null value breaks the required contract.
    @XmlElement(name = "DateClicked", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateClicked;
    @XmlElement(name = "LinkName")
    protected String linkName;
    // Required and mapped to the underscored name "msrepl_tran_version"; the field name drops the
    // underscores, so the explicit name is what keeps the two matched.
    @XmlElement(name = "msrepl_tran_version", required = true)
    protected String msreplTranVersion;
    // Required and nillable: a null is written as xsi:nil and read back as null, so callers must
    // handle null rather than unboxing it directly.
    @XmlElement(name = "MailingID", required = true, type = Integer.class, nillable = true)
    protected Integer mailingID;
    // Same as MailingID: nillable, so it can come back null.
    @XmlElement(name = "MailingGroupID", required = true, type = Integer.class, nillable = true)
    protected Integer mailingGroupID;
    // Required dateTime element, like DateClicked.
    @XmlElement(name = "DateSent", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateSent;
    @XmlElement(name = "RecipientEmailAddress")
    protected String recipientEmailAddress;
    // The optional nested EmailSent record; it is null when the element is absent.
    @XmlElement(name = "EmailSent")
    protected EmailSent emailSent;

    /**
     * Gets the value of the emailClickID property.
     * 
     */
    public int getEmailClickID() {
        return emailClickID;
    }

    /**
     * Sets the value of the emailClickID property.
     * 
     */
    public void setEmailClickID(int value) {
        this.emailClickID = value;
    }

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
     * Gets the value of the dateClicked property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateClicked() {
        return dateClicked;
    }

    /**
     * Sets the value of the dateClicked property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateClicked(XMLGregorianCalendar value) {
        this.dateClicked = value;
    }

    /**
     * Gets the value of the linkName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLinkName() {
        return linkName;
    }

    /**
     * Sets the value of the linkName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLinkName(String value) {
        this.linkName = value;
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
     * Gets the value of the emailSent property.
     * 
     * @return
     *     possible object is
     *     {@link EmailSent }
     *     
     */
    public EmailSent getEmailSent() {
        return emailSent;
    }

    /**
     * Sets the value of the emailSent property.
     * 
     * @param value
     *     allowed object is
     *     {@link EmailSent }
     *     
     */
    public void setEmailSent(EmailSent value) {
        this.emailSent = value;
    }

}
