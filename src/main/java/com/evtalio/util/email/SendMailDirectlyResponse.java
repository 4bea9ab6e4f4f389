/*
 * Reply wrapper holding the single result string from a direct send, read from the
 * SendMailDirectlyResult element; null means the element was absent.
 */
package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "", propOrder = {
    "sendMailDirectlyResult"
})
@XmlRootElement(name = "SendMailDirectlyResponse")
public class SendMailDirectlyResponse {

    // Kept as plain text, with no parsing of its contents here.
    @XmlElement(name = "SendMailDirectlyResult")
    protected String sendMailDirectlyResult;

    public String getSendMailDirectlyResult() {
        return sendMailDirectlyResult;
    }

    public void setSendMailDirectlyResult(String value) {
        this.sendMailDirectlyResult = value;
    }

}
