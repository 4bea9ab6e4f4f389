package com.evtalio.util.email;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfEmailSent complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfEmailSent">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EmailSent" type="{pu}EmailSent" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "ArrayOfEmailSent", propOrder = {
    "emailSent"
})
public class ArrayOfEmailSent {

    // One EmailSent element per entry; null entries become xsi:nil elements.
    @XmlElement(name = "EmailSent", nillable = true)
    protected List<EmailSent> emailSent;

    /**
     * Gets the value of the emailSent property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the emailSent property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEmailSent().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EmailSent }
     * 
     * 
     */
    public List<EmailSent> getEmailSent() {
        // Created on first access, so an absent element reads as an empty list rather than null.
        if (emailSent == null) {
            emailSent = new ArrayList<EmailSent>();
        }
        // The live backing list; adding to it is the only way to fill it.
        return this.emailSent;
    }

}
