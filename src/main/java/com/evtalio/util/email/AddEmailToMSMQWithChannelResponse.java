package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="AddEmailToMSMQWithChannelResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "", propOrder = {
    "addEmailToMSMQWithChannelResult"
})
@XmlRootElement(name = "AddEmailToMSMQWithChannelResponse")
public class AddEmailToMSMQWithChannelResponse {

    // The explicit name matches the capitalised element in the response body.
    @XmlElement(name = "AddEmailToMSMQWithChannelResult")
    protected String addEmailToMSMQWithChannelResult;

    /**
     * Gets the value of the addEmailToMSMQWithChannelResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddEmailToMSMQWithChannelResult() {
        // Null when the service returned no result element, which minOccurs="0" permits.
        return addEmailToMSMQWithChannelResult;
    }

    /**
     * Sets the value of the addEmailToMSMQWithChannelResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddEmailToMSMQWithChannelResult(String value) {
        this.addEmailToMSMQWithChannelResult = value;
    }

}
