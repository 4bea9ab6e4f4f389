/*
 * Carries a referral record for JAXB field binding: numeric and external identifiers for a source
 * side and a destination side, a replication version string and the related sent-email records.
 * Elements are written in propOrder order. The source system ID is primitive and always present,
 * while the destination system ID is boxed so it can be nil. Accessors store and return values
 * without checks.
 */
package com.evtalio.util.email;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(namespace = "pu", name = "Referral", propOrder = {
    "referralID",
    "referralSourceSystemID",
    "referralSourceUserExternalID",
    "referralDestSystemID",
    "referralDestUserExternalID",
    "msreplTranVersion",
    "emailSents"
})
public class Referral {

    @XmlElement(name = "ReferralID")
    protected int referralID;
    @XmlElement(name = "ReferralSourceSystemID")
    protected int referralSourceSystemID;
    @XmlElement(name = "ReferralSourceUserExternalID")
    protected String referralSourceUserExternalID;
    // Boxed and nillable, unlike ReferralSourceSystemID, so a missing destination system is
    // written as a nil element rather than as 0.
    @XmlElement(name = "ReferralDestSystemID", required = true, type = Integer.class, nillable = true)
    protected Integer referralDestSystemID;
    @XmlElement(name = "ReferralDestUserExternalID")
    protected String referralDestUserExternalID;
    // Required without being nillable, so a null is left out on output.
    @XmlElement(name = "msrepl_tran_version", required = true)
    protected String msreplTranVersion;
    // The EmailSents element wraps the ArrayOfEmailSent content, and a null omits it entirely.
    @XmlElement(name = "EmailSents")
    protected ArrayOfEmailSent emailSents;

    public int getReferralID() {
        return referralID;
    }

    // Because the parameter is a primitive, no call can clear the ID; a referral that was never
    // set carries 0.
    public void setReferralID(int value) {
        this.referralID = value;
    }

    public int getReferralSourceSystemID() {
        return referralSourceSystemID;
    }

    public void setReferralSourceSystemID(int value) {
        this.referralSourceSystemID = value;
    }

    public String getReferralSourceUserExternalID() {
        return referralSourceUserExternalID;
    }

    public void setReferralSourceUserExternalID(String value) {
        this.referralSourceUserExternalID = value;
    }

    // May return null when the incoming XML flagged the element nil.
    public Integer getReferralDestSystemID() {
        return referralDestSystemID;
    }

    public void setReferralDestSystemID(Integer value) {
        this.referralDestSystemID = value;
    }

    public String getReferralDestUserExternalID() {
        return referralDestUserExternalID;
    }

    public void setReferralDestUserExternalID(String value) {
        this.referralDestUserExternalID = value;
    }

    public String getMsreplTranVersion() {
        return msreplTranVersion;
    }

    public void setMsreplTranVersion(String value) {
        this.msreplTranVersion = value;
    }

    public ArrayOfEmailSent getEmailSents() {
        return emailSents;
    }

    public void setEmailSents(ArrayOfEmailSent value) {
        this.emailSents = value;
    }

}
