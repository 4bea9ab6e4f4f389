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
 *         &lt;element name="AddEmailListToQueueResult" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
    "addEmailListToQueueResult"
})
@XmlRootElement(name = "AddEmailListToQueueResponse")
public class AddEmailListToQueueResponse {

    // The explicit name keeps the capitalised element name the service uses, which differs from
    // the lower-case Java field name.
    @XmlElement(name = "AddEmailListToQueueResult")
    protected String addEmailListToQueueResult;

    /**
     * Gets the value of the addEmailListToQueueResult property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAddEmailListToQueueResult() {
        // Null when the response carried no result element, which the schema allows.
        return addEmailListToQueueResult;
    }

    /**
     * Sets the value of the addEmailListToQueueResult property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAddEmailListToQueueResult(String value) {
        this.addEmailListToQueueResult = value;
    }

}
