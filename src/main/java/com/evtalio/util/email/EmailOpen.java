package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>Java class for EmailOpen complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="EmailOpen">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="EmailOpenID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="EmailSentID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="DateOpened" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         <element name="msrepl_tran_version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="MailingID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="MailingGroupID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="DateSent" type="{http://www.w3.org/2001/XMLSchema}dateTime"/>
 *         <element name="RecipientEmailAddress" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="EmailSent" type="{pu}EmailSent" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "EmailOpen", propOrder = {
    "emailOpenID",
    "emailSentID",
    "dateOpened",
    "msreplTranVersion",
    "mailingID",
    "mailingGroupID",
    "dateSent",
    "recipientEmailAddress",
    "emailSent"
})
public class EmailOpen {

    // JAXB type for the EmailOpen element in the "pu" namespace. Field access is used, so JAXB
    // reads and writes the fields directly, and element order follows propOrder; reordering fields
    // or propOrder entries changes the XML.
    @XmlElement(name = "EmailOpenID")
    protected int emailOpenID;
    @XmlElement(name = "EmailSentID")
    protected int emailSentID;
    // required with no nillable: the element must be present, and a null here is written out as a
    // missing element. That does not match the schema.
    @XmlElement(name = "DateOpened", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateOpened;
    // Mapped to the literal element name msrepl_tran_version. The Java name drops the underscores,
    // but the XML name must not change.
    @XmlElement(name = "msrepl_tran_version", required = true)
    protected String msreplTranVersion;
    // Nullable Integer with nillable=true: null is written as xsi:nil="true" rather than dropped,
    // so the element stays present as the schema requires.
    @XmlElement(name = "MailingID", required = true, type = Integer.class, nillable = true)
    protected Integer mailingID;
    @XmlElement(name = "MailingGroupID", required = true, type = Integer.class, nillable = true)
    protected Integer mailingGroupID;
    @XmlElement(name = "DateSent", required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar dateSent;
    // Optional element: null leaves it out of the XML entirely.
    @XmlElement(name = "RecipientEmailAddress")
    protected String recipientEmailAddress;
    // A nested EmailSent may hold its own EmailOpens list that links back here. When this object
    // is serialised, those links must not point back to the same instances, or JAXB detects a
    // cycle and fails.
    @XmlElement(name = "EmailSent")
    protected EmailSent emailSent;

    /**
     * Gets the value of the emailOpenID property.
     * 
     */
    public int getEmailOpenID() {
        return emailOpenID;
    }

    /**
     * Sets the value of the emailOpenID property.
     * 
     */
    public void setEmailOpenID(int value) {
        this.emailOpenID = value;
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
     * Gets the value of the dateOpened property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getDateOpened() {
        return dateOpened;
    }

    /**
     * Sets the value of the dateOpened property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setDateOpened(XMLGregorianCalendar value) {
        this.dateOpened = value;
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
