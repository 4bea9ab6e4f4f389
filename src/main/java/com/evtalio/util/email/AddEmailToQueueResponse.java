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
 *         &lt;element name="AddEmailToQueueResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "addEmailToQueueResult"
})
@XmlRootElement(name = "AddEmailToQueueResponse")
public class AddEmailToQueueResponse {

    // The capitalised element name comes from the service contract and must stay as it is.
    @XmlElement(name = "AddEmailToQueueResult")
    protected String addEmailToQueueResult;

    /**
     * Gets the value of the addEmailToQueueResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddEmailToQueueResult() {
        // May be null, since the result element is optional.
        return addEmailToQueueResult;
    }

    /**
     * Sets the value of the addEmailToQueueResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddEmailToQueueResult(String value) {
        this.addEmailToQueueResult = value;
    }

}
