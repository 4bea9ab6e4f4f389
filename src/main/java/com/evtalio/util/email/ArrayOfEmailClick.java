package com.evtalio.util.email;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ArrayOfEmailClick complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ArrayOfEmailClick">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="EmailClick" type="{pu}EmailClick" maxOccurs="unbounded" minOccurs="0" nillable="true"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "ArrayOfEmailClick", propOrder = {
    "emailClick"
})
public class ArrayOfEmailClick {

    // Each list entry becomes one EmailClick element; a null entry is written as xsi:nil because
    // of nillable = true.
    @XmlElement(name = "EmailClick", nillable = true)
    protected List<EmailClick> emailClick;

    /**
     * Gets the value of the emailClick property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the emailClick property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getEmailClick().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link EmailClick }
     * 
     * 
     */
    public List<EmailClick> getEmailClick() {
        // Created lazily, so callers never get null: an absent or empty element reads as an empty
        // list.
        if (emailClick == null) {
            emailClick = new ArrayList<EmailClick>();
        }
        // This is the live list, so adding to it changes what is marshalled.
        return this.emailClick;
    }

}
