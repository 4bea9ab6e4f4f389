package com.evtalio.util.email;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceFeature;

/**
 * JAX-WS client for the EmailDelivery web service.
 * 
 */
@WebServiceClient(name = "EmailDelivery", targetNamespace = "http://tempuri.org/", wsdlLocation = "http://mailer.example/Services/EmailDelivery.asmx?WSDL")
public class EmailDelivery
    extends Service
{

    /**
     * It stays null if the URL could not be built, and the no-arg constructor then passes that
     * null on to Service.
     */
    private final static URL EMAILDELIVERY_WSDL_LOCATION;
    private final static Logger logger = Logger.getLogger(com.evtalio.util.email.EmailDelivery.class.getName());

    static {
        URL url = null;
        try {
            URL baseUrl;
            // The base URL only matters for relative locations; the location given here is
            // absolute, so the base is ignored.
            baseUrl = com.evtalio.util.email.EmailDelivery.class.getResource(".");
            // Resolves the absolute WSDL address against the base.
            url = new URL(baseUrl, net.liftweb.util.Props.get("emaildelivery.wsdl", "http://mailer.example/Services/EmailDelivery.asmx?WSDL"));
        } catch (MalformedURLException e) {
            // The message says it is retrying as a local file, but nothing here retries: the URL
            // just stays null.
            logger.warning("Failed to create URL for the wsdl Location: 'http://mailer.example/Services/EmailDelivery.asmx?WSDL', retrying as a local file");
          logger.warning(e.getMessage());
        }
        // Assigned outside the try block so that the final field is set exactly once on every
        // path.
        EMAILDELIVERY_WSDL_LOCATION = url;
    }

    /**
     * Lets callers pass their own WSDL location and service name instead of the fixed address.
     */
    public EmailDelivery(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public EmailDelivery() {
        // Uses the static WSDL location, so building this service can involve fetching the WSDL
        // from that address.
        super(EMAILDELIVERY_WSDL_LOCATION, new QName("http://tempuri.org/", "EmailDelivery"));
    }

    /**
     * 
     * @return
     *     returns EmailDeliverySoap
     */
    @WebEndpoint(name = "EmailDeliverySoap")
    public EmailDeliverySoap getEmailDeliverySoap() {
        // The port QName must match a port in the WSDL, or getPort fails.
        return super.getPort(new QName("http://tempuri.org/", "EmailDeliverySoap"), EmailDeliverySoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EmailDeliverySoap
     */
    @WebEndpoint(name = "EmailDeliverySoap")
    public EmailDeliverySoap getEmailDeliverySoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://tempuri.org/", "EmailDeliverySoap"), EmailDeliverySoap.class, features);
    }

    /**
     * 
     * @return
     *     returns EmailDeliverySoap
     */
    @WebEndpoint(name = "EmailDeliverySoap12")
    public EmailDeliverySoap getEmailDeliverySoap12() {
        // The SOAP 1.2 port returns the same EmailDeliverySoap interface, so callers choose the
        // protocol only by the method they call.
        return super.getPort(new QName("http://tempuri.org/", "EmailDeliverySoap12"), EmailDeliverySoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns EmailDeliverySoap
     */
    @WebEndpoint(name = "EmailDeliverySoap12")
    public EmailDeliverySoap getEmailDeliverySoap12(WebServiceFeature... features) {
        return super.getPort(new QName("http://tempuri.org/", "EmailDeliverySoap12"), EmailDeliverySoap.class, features);
    }

}
