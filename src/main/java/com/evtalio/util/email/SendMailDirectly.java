/*
 * Request body for a direct send. It holds a mailing ID, a parameters string, a recipient address
 * and name, copy and blind-copy strings, a channel ID with a flag to use it, a cache flag, and an
 * optional attachment given as raw bytes with its file name. The XmlType name is empty, so the
 * type is anonymous and serves only as the content of the SendMailDirectly root element.
 */
package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With no XmlElement annotations, each element is named after its field, such as mailingID with a
 * lowercase first letter, unlike the capitalized names in Mailing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "", propOrder = {
    "mailingID",
    "parameters",
    "recipientEmailAddress",
    "recipientName",
    "cc",
    "bcc",
    "channelID",
    "useChannel",
    "dontUseCache",
    "file",
    "fileName"
})
@XmlRootElement(name = "SendMailDirectly")
public class SendMailDirectly {

    // The primitive fields mailingID, channelID, useChannel and dontUseCache are always sent, as 0
    // or false when never set.
    protected int mailingID;
    protected String parameters;
    protected String recipientEmailAddress;
    protected String recipientName;
    protected String cc;
    protected String bcc;
    protected int channelID;
    protected boolean useChannel;
    protected boolean dontUseCache;
    // JAXB encodes a byte array as base64 text, so the element takes about four thirds of the file
    // size; 3000 bytes become 4000 characters.
    protected byte[] file;
    protected String fileName;

    public int getMailingID() {
        return mailingID;
    }

    public void setMailingID(int value) {
        this.mailingID = value;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String value) {
        this.parameters = value;
    }

    public String getRecipientEmailAddress() {
        return recipientEmailAddress;
    }

    public void setRecipientEmailAddress(String value) {
        this.recipientEmailAddress = value;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String value) {
        this.recipientName = value;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String value) {
        this.cc = value;
    }

    public String getBcc() {
        return bcc;
    }

    public void setBcc(String value) {
        this.bcc = value;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int value) {
        this.channelID = value;
    }

    public boolean isUseChannel() {
        return useChannel;
    }

    public void setUseChannel(boolean value) {
        this.useChannel = value;
    }

    public boolean isDontUseCache() {
        return dontUseCache;
    }

    public void setDontUseCache(boolean value) {
        this.dontUseCache = value;
    }

    public byte[] getFile() {
        return file;
    }

    // The cast changes nothing and no copy is made, so the caller's array is shared, and edits to
    // it before marshalling reach the output.
    public void setFile(byte[] value) {
        this.file = ((byte[]) value);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String value) {
        this.fileName = value;
    }

}
