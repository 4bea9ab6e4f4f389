package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for IpAddress complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * <complexType name="IpAddress">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="NumSentToday" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="IpAddressID" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="Hostname" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="MailingGroupID" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="SSL" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="Port" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="FromAddressOverride" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="ReplyToOverride" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Username" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="Password" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         <element name="DailyLimit" type="{http://www.w3.org/2001/XMLSchema}int" nillable="true"/>
 *         <element name="Priority" type="{http://www.w3.org/2001/XMLSchema}unsignedByte" nillable="true"/>
 *         <element name="msrepl_tran_version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         <element name="EmailSents" type="{pu}ArrayOfEmailSent" minOccurs="0"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "IpAddress", propOrder = {
    "numSentToday",
    "ipAddressID",
    "hostname",
    "mailingGroupID",
    "ssl",
    "port",
    "fromAddressOverride",
    "replyToOverride",
    "username",
    "password",
    "dailyLimit",
    "priority",
    "msreplTranVersion",
    "emailSents"
})
public class IpAddress {

    // JAXB type for a sending IP or host record in the "pu" namespace. Its fields are read
    // directly and written in propOrder.
    @XmlElement(name = "NumSentToday")
    protected int numSentToday;
    @XmlElement(name = "IpAddressID")
    protected int ipAddressID;
    @XmlElement(name = "Hostname")
    protected String hostname;
    @XmlElement(name = "MailingGroupID", required = true, type = Integer.class, nillable = true)
    protected Integer mailingGroupID;
    @XmlElement(name = "SSL")
    protected boolean ssl;
    @XmlElement(name = "Port")
    protected int port;
    @XmlElement(name = "FromAddressOverride")
    protected String fromAddressOverride;
    @XmlElement(name = "ReplyToOverride")
    protected String replyToOverride;
    @XmlElement(name = "Username")
    protected String username;
    // Holds the password as a plain String. It is marshalled like any other optional element
    // whenever it is non-null, so it appears in the XML of any message that carries this object,
    // including nested IpAddress objects inside EmailSent.
    @XmlElement(name = "Password")
    protected String password;
    // Nillable Integer: null goes out as xsi:nil. This code does not compare it with numSentToday.
    @XmlElement(name = "DailyLimit", required = true, type = Integer.class, nillable = true)
    protected Integer dailyLimit;
    // xs:unsignedByte is 0 to 255, wider than Java byte, so it is held in a Short. The setter does
    // not check range, so values outside 0 to 255, such as 300 or -1, are marshalled as they are
    // and break the schema.
    @XmlElement(name = "Priority", required = true, type = Short.class, nillable = true)
    @XmlSchemaType(name = "unsignedByte")
    protected Short priority;
    // Literal element name msrepl_tran_version. It is required, so null produces XML that does not
    // match the schema.
    @XmlElement(name = "msrepl_tran_version", required = true)
    protected String msreplTranVersion;
    // Each EmailSent in this list may refer back to this IpAddress. To keep the graph a tree,
    // clear either side before marshalling, or JAXB reports a cycle.
    @XmlElement(name = "EmailSents")
    protected ArrayOfEmailSent emailSents;

    /**
     * Gets the value of the numSentToday property.
     * 
     */
    public int getNumSentToday() {
        return numSentToday;
    }

    /**
     * Sets the value of the numSentToday property.
     * 
     */
    public void setNumSentToday(int value) {
        this.numSentToday = value;
    }

    /**
     * Gets the value of the ipAddressID property.
     * 
     */
    public int getIpAddressID() {
        return ipAddressID;
    }

    /**
     * Sets the value of the ipAddressID property.
     * 
     */
    public void setIpAddressID(int value) {
        this.ipAddressID = value;
    }

    /**
     * Gets the value of the hostname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * Sets the value of the hostname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHostname(String value) {
        this.hostname = value;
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
     * Gets the value of the ssl property.
     * 
     */
    public boolean isSSL() {
        // JAXB uses the field name ssl; the isSSL and setSSL accessor names do not affect the XML
        // element SSL.
        return ssl;
    }

    /**
     * Sets the value of the ssl property.
     * 
     */
    public void setSSL(boolean value) {
        this.ssl = value;
    }

    /**
     * Gets the value of the port property.
     * 
     */
    public int getPort() {
        return port;
    }

    /**
     * Sets the value of the port property.
     * 
     */
    public void setPort(int value) {
        this.port = value;
    }

    /**
     * Gets the value of the fromAddressOverride property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFromAddressOverride() {
        return fromAddressOverride;
    }

    /**
     * Sets the value of the fromAddressOverride property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFromAddressOverride(String value) {
        this.fromAddressOverride = value;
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
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the password property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the value of the password property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPassword(String value) {
        this.password = value;
    }

    /**
     * Gets the value of the dailyLimit property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getDailyLimit() {
        return dailyLimit;
    }

    /**
     * Sets the value of the dailyLimit property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setDailyLimit(Integer value) {
        this.dailyLimit = value;
    }

    /**
     * Gets the value of the priority property.
     * 
     * @return
     *     possible object is
     *     {@link Short }
     *     
     */
    public Short getPriority() {
        return priority;
    }

    /**
     * Sets the value of the priority property.
     * 
     * @param value
     *     allowed object is
     *     {@link Short }
     *     
     */
    public void setPriority(Short value) {
        this.priority = value;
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
     * Gets the value of the emailSents property.
     * 
     * @return
     *     possible object is
     *     {@link ArrayOfEmailSent }
     *     
     */
    public ArrayOfEmailSent getEmailSents() {
        return emailSents;
    }

    /**
     * Sets the value of the emailSents property.
     * 
     * @param value
     *     allowed object is
     *     {@link ArrayOfEmailSent }
     *     
     */
    public void setEmailSents(ArrayOfEmailSent value) {
        this.emailSents = value;
    }


}
