/*
 * Declares the client-side contract for a SOAP e-mail delivery service. JAX-WS builds a dynamic
 * proxy for this interface, and each method call becomes one document/literal wrapped request
 * whose element names, namespace and SOAPAction come from the annotations. The named result
 * element of each response is unwrapped into the returned String. Three operations take one
 * message's sender, recipient, subject, body, parameters and send date as separate arguments. One
 * sends with cc, bcc and an attached file, and one takes a whole ArrayOfEmailSent batch in a
 * single request.
 */
package com.evtalio.util.email;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * Binds the interface to the service's target namespace and port type name. The XmlSeeAlso entry
 * adds ObjectFactory to the JAXB context, so the types that ObjectFactory creates are known when
 * request and response bodies are marshalled.
 */
@WebService(targetNamespace = "http://tempuri.org/", name = "EmailDeliverySoap")
@XmlSeeAlso({ObjectFactory.class})
public interface EmailDeliverySoap {

    // The wrapper classNames point to the br.com.evtalio.utils.services.email package, not
    // this one. JAX-WS looks those classes up by name when it builds the proxy; none is on the
    // classpath, so it generates the wrappers from each localName and targetNamespace.
    @ResponseWrapper(localName = "AddEmailToQueueWithChannelResponse", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailToQueueWithChannelResponse")
    @RequestWrapper(localName = "AddEmailToQueueWithChannel", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailToQueueWithChannel")
    @WebMethod(operationName = "AddEmailToQueueWithChannel", action = "http://tempuri.org/AddEmailToQueueWithChannel")
    @WebResult(name = "AddEmailToQueueWithChannelResult", targetNamespace = "http://tempuri.org/")
    public java.lang.String addEmailToQueueWithChannel(
        @WebParam(name = "mailingID", targetNamespace = "http://tempuri.org/")
        int mailingID,
        @WebParam(name = "referralID", targetNamespace = "http://tempuri.org/")
        java.lang.Integer referralID,
        @WebParam(name = "fromName", targetNamespace = "http://tempuri.org/")
        java.lang.String fromName,
        @WebParam(name = "fromEmailAddress", targetNamespace = "http://tempuri.org/")
        java.lang.String fromEmailAddress,
        @WebParam(name = "recipientName", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientName,
        @WebParam(name = "recipientEmailAddress", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientEmailAddress,
        @WebParam(name = "subject", targetNamespace = "http://tempuri.org/")
        java.lang.String subject,
        @WebParam(name = "body", targetNamespace = "http://tempuri.org/")
        java.lang.String body,
        @WebParam(name = "parameters", targetNamespace = "http://tempuri.org/")
        java.lang.String parameters,
        @WebParam(name = "dateToSend", targetNamespace = "http://tempuri.org/")
        javax.xml.datatype.XMLGregorianCalendar dateToSend,
        @WebParam(name = "ChannelID", targetNamespace = "http://tempuri.org/")
        int channelID
    );

    // Takes the first eleven arguments in the same order and with the same element names as
    // addEmailToQueueWithChannel, then adds country and password. Its operation name and
    // SOAPAction differ, so the two are distinct operations on the wire. Element names are matched
    // case-sensitively, so ChannelID here must keep its capital C even though the Java parameter
    // is channelID. In wrapped style the child elements follow parameter order, so reordering the
    // Java parameters reorders the request.
    @ResponseWrapper(localName = "AddEmailToMSMQWithChannelResponse", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailToMSMQWithChannelResponse")
    @RequestWrapper(localName = "AddEmailToMSMQWithChannel", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailToMSMQWithChannel")
    @WebMethod(operationName = "AddEmailToMSMQWithChannel", action = "http://tempuri.org/AddEmailToMSMQWithChannel")
    @WebResult(name = "AddEmailToMSMQWithChannelResult", targetNamespace = "http://tempuri.org/")
    public java.lang.String addEmailToMSMQWithChannel(
        @WebParam(name = "mailingID", targetNamespace = "http://tempuri.org/")
        int mailingID,
        @WebParam(name = "referralID", targetNamespace = "http://tempuri.org/")
        java.lang.Integer referralID,
        @WebParam(name = "fromName", targetNamespace = "http://tempuri.org/")
        java.lang.String fromName,
        @WebParam(name = "fromEmailAddress", targetNamespace = "http://tempuri.org/")
        java.lang.String fromEmailAddress,
        @WebParam(name = "recipientName", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientName,
        @WebParam(name = "recipientEmailAddress", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientEmailAddress,
        @WebParam(name = "subject", targetNamespace = "http://tempuri.org/")
        java.lang.String subject,
        @WebParam(name = "body", targetNamespace = "http://tempuri.org/")
        java.lang.String body,
        @WebParam(name = "parameters", targetNamespace = "http://tempuri.org/")
        java.lang.String parameters,
        @WebParam(name = "dateToSend", targetNamespace = "http://tempuri.org/")
        javax.xml.datatype.XMLGregorianCalendar dateToSend,
        @WebParam(name = "ChannelID", targetNamespace = "http://tempuri.org/")
        int channelID,
        @WebParam(name = "country", targetNamespace = "http://tempuri.org/")
        java.lang.String country,
        @WebParam(name = "password", targetNamespace = "http://tempuri.org/")
        java.lang.String password
    );

    // Carries the first ten arguments of addEmailToQueueWithChannel, with no ChannelID element.
    // referralID is boxed, so a caller may pass null, while mailingID is a primitive int and
    // always goes out with a value, zero if the caller has none. dateToSend is marshalled as an
    // xs:dateTime, so a calendar built without a timezone is sent without an offset.
    @ResponseWrapper(localName = "AddEmailToQueueResponse", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailToQueueResponse")
    @RequestWrapper(localName = "AddEmailToQueue", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailToQueue")
    @WebMethod(operationName = "AddEmailToQueue", action = "http://tempuri.org/AddEmailToQueue")
    @WebResult(name = "AddEmailToQueueResult", targetNamespace = "http://tempuri.org/")
    public java.lang.String addEmailToQueue(
        @WebParam(name = "mailingID", targetNamespace = "http://tempuri.org/")
        int mailingID,
        @WebParam(name = "referralID", targetNamespace = "http://tempuri.org/")
        java.lang.Integer referralID,
        @WebParam(name = "fromName", targetNamespace = "http://tempuri.org/")
        java.lang.String fromName,
        @WebParam(name = "fromEmailAddress", targetNamespace = "http://tempuri.org/")
        java.lang.String fromEmailAddress,
        @WebParam(name = "recipientName", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientName,
        @WebParam(name = "recipientEmailAddress", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientEmailAddress,
        @WebParam(name = "subject", targetNamespace = "http://tempuri.org/")
        java.lang.String subject,
        @WebParam(name = "body", targetNamespace = "http://tempuri.org/")
        java.lang.String body,
        @WebParam(name = "parameters", targetNamespace = "http://tempuri.org/")
        java.lang.String parameters,
        @WebParam(name = "dateToSend", targetNamespace = "http://tempuri.org/")
        javax.xml.datatype.XMLGregorianCalendar dateToSend
    );

    // Unlike the queue operations, this method takes parameters before the recipient and adds cc
    // and bcc. It names its channel element channelID in lower camel case, and each name must
    // match the service exactly. The byte[] file maps to base64Binary, so the attachment travels
    // inline in the SOAP body at about four thirds of its size: 300 bytes become 400 base64
    // characters. useChannel and dontUseCache are primitives, so both are always sent, as false
    // when the caller sets neither.
    @ResponseWrapper(localName = "SendMailDirectlyResponse", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.SendMailDirectlyResponse")
    @RequestWrapper(localName = "SendMailDirectly", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.SendMailDirectly")
    @WebMethod(operationName = "SendMailDirectly", action = "http://tempuri.org/SendMailDirectly")
    @WebResult(name = "SendMailDirectlyResult", targetNamespace = "http://tempuri.org/")
    public java.lang.String sendMailDirectly(
        @WebParam(name = "mailingID", targetNamespace = "http://tempuri.org/")
        int mailingID,
        @WebParam(name = "parameters", targetNamespace = "http://tempuri.org/")
        java.lang.String parameters,
        @WebParam(name = "recipientEmailAddress", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientEmailAddress,
        @WebParam(name = "recipientName", targetNamespace = "http://tempuri.org/")
        java.lang.String recipientName,
        @WebParam(name = "cc", targetNamespace = "http://tempuri.org/")
        java.lang.String cc,
        @WebParam(name = "bcc", targetNamespace = "http://tempuri.org/")
        java.lang.String bcc,
        @WebParam(name = "channelID", targetNamespace = "http://tempuri.org/")
        int channelID,
        @WebParam(name = "useChannel", targetNamespace = "http://tempuri.org/")
        boolean useChannel,
        @WebParam(name = "dontUseCache", targetNamespace = "http://tempuri.org/")
        boolean dontUseCache,
        @WebParam(name = "file", targetNamespace = "http://tempuri.org/")
        byte[] file,
        @WebParam(name = "fileName", targetNamespace = "http://tempuri.org/")
        java.lang.String fileName
    );

    // Sends a whole batch of EmailSent records in one request, with a single dateToSend and a
    // single test value for the call rather than one per record. Nothing in the interface rejects
    // an empty ArrayOfEmailSent, so an empty batch still produces a request.
    @ResponseWrapper(localName = "AddEmailListToQueueResponse", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailListToQueueResponse")
    @RequestWrapper(localName = "AddEmailListToQueue", targetNamespace = "http://tempuri.org/", className = "br.com.evtalio.utils.services.email.AddEmailListToQueue")
    @WebMethod(operationName = "AddEmailListToQueue", action = "http://tempuri.org/AddEmailListToQueue")
    @WebResult(name = "AddEmailListToQueueResult", targetNamespace = "http://tempuri.org/")
    public java.lang.String addEmailListToQueue(
        @WebParam(name = "emails", targetNamespace = "http://tempuri.org/")
        com.evtalio.util.email.ArrayOfEmailSent emails,
        @WebParam(name = "dateToSend", targetNamespace = "http://tempuri.org/")
        javax.xml.datatype.XMLGregorianCalendar dateToSend,
        @WebParam(name = "test", targetNamespace = "http://tempuri.org/")
        int test
    );
}
