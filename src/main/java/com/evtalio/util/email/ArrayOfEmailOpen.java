package com.evtalio.util.email;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfEmailOpen complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfEmailOpen">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EmailOpen" type="{pu}EmailOpen" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "ArrayOfEmailOpen", propOrder = {
    "emailOpen"
})
public class ArrayOfEmailOpen {

    // One EmailOpen element per entry; null entries are marshalled as xsi:nil.
    @XmlElement(name = "EmailOpen", nillable = true)
    protected List<EmailOpen> emailOpen;

    /**
     * Gets the value of the emailOpen property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the emailOpen property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEmailOpen().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EmailOpen }
     * 
     * 
     */
    public List<EmailOpen> getEmailOpen() {
        // Lazy creation means a response with no EmailOpen elements gives an empty list, never
        // null.
        if (emailOpen == null) {
            emailOpen = new ArrayList<EmailOpen>();
        }
        // Returns the backing list itself, so changes to it are visible to JAXB.
        return this.emailOpen;
    }

}
