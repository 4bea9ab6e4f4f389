/*
 * Registry through which JAXB, or any caller, obtains empty instances of the bound types in this
 * package. Each create method just calls the no-argument constructor and sets no fields. A
 * JAXBContext built from the package name finds the classes through this registry, so a new bound
 * class generally needs a matching create method here.
 */
package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The XmlRegistry annotation marks this class as the package's factory for JAXB.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB needs a public no-argument constructor to instantiate the registry.
     */
    public ObjectFactory() {
    }

    /**
     * Returns a fresh object whose fields hold their defaults until they are set or unmarshalled.
     */
    public AddEmailToQueueResponse createAddEmailToQueueResponse() {
        return new AddEmailToQueueResponse();
    }

    public IpAddress createIpAddress() {
        return new IpAddress();
    }

    public ArrayOfEmailClick createArrayOfEmailClick() {
        return new ArrayOfEmailClick();
    }

    public Template createTemplate() {
        return new Template();
    }

    public EmailSent createEmailSent() {
        return new EmailSent();
    }

    public AddEmailToMSMQWithChannelResponse createAddEmailToMSMQWithChannelResponse() {
        return new AddEmailToMSMQWithChannelResponse();
    }

    public AddEmailToQueueWithChannelResponse createAddEmailToQueueWithChannelResponse() {
        return new AddEmailToQueueWithChannelResponse();
    }

    public AddEmailToQueue createAddEmailToQueue() {
        return new AddEmailToQueue();
    }

    public EmailSendStatus createEmailSendStatus() {
        return new EmailSendStatus();
    }

    public ArrayOfEmailSent createArrayOfEmailSent() {
        return new ArrayOfEmailSent();
    }

    public SendMailDirectly createSendMailDirectly() {
        return new SendMailDirectly();
    }

    public ArrayOfEmailOpen createArrayOfEmailOpen() {
        return new ArrayOfEmailOpen();
    }

    public EmailOpen createEmailOpen() {
        return new EmailOpen();
    }

    /**
     * Returns a Mailing whose int fields are 0, whose active flag is false and whose object fields
     * are all null.
     */
    public Mailing createMailing() {
        return new Mailing();
    }

    public ArrayOfTemplate createArrayOfTemplate() {
        return new ArrayOfTemplate();
    }

    public AddEmailListToQueue createAddEmailListToQueue() {
        return new AddEmailListToQueue();
    }

    public AddEmailToMSMQWithChannel createAddEmailToMSMQWithChannel() {
        return new AddEmailToMSMQWithChannel();
    }

    public EmailClick createEmailClick() {
        return new EmailClick();
    }

    public Referral createReferral() {
        return new Referral();
    }

    public AddEmailToQueueWithChannel createAddEmailToQueueWithChannel() {
        return new AddEmailToQueueWithChannel();
    }

    public SendMailDirectlyResponse createSendMailDirectlyResponse() {
        return new SendMailDirectlyResponse();
    }

    public AddEmailListToQueueResponse createAddEmailListToQueueResponse() {
        return new AddEmailListToQueueResponse();
    }

}
