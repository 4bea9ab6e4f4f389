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
 *         &lt;element name="AddEmailToQueueWithChannelResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "addEmailToQueueWithChannelResult"
})
@XmlRootElement(name = "AddEmailToQueueWithChannelResponse")
public class AddEmailToQueueWithChannelResponse {

    // The explicit name keeps the capitalised element name used by the service.
    @XmlElement(name = "AddEmailToQueueWithChannelResult")
    protected String addEmailToQueueWithChannelResult;

    /**
     * Gets the value of the addEmailToQueueWithChannelResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddEmailToQueueWithChannelResult() {
        // Null when the response carried no result element.
        return addEmailToQueueWithChannelResult;
    }

    /**
     * Sets the value of the addEmailToQueueWithChannelResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddEmailToQueueWithChannelResult(String value) {
        this.addEmailToQueueWithChannelResult = value;
    }

}
