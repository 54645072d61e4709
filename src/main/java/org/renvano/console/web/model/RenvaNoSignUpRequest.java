package org.renvano.console.web.model;

import io.swagger.annotations.ApiModelProperty;

import org.apache.ignite.console.web.model.SignUpRequest;
import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * DTO for sign up command.
 */
public class RenvaNoSignUpRequest extends SignUpRequest {
    /** Industry. */
    @ApiModelProperty("Industry.")
    private String industry = "Other";

    /** GDPR permit email contact. */
    @ApiModelProperty("GDPR permit email contact.")
    private boolean permitEmailContact;

    /** GDPR permit phone contact. */
    @ApiModelProperty("GDPR permit phone contact.")
    private boolean permitPhoneContact;

    /**
     * @return Industry.
     */
    public String getIndustry() {
        return industry;
    }

    /**
     * @param industry Industry.
     */
    public void setIndustry(String industry) {
        // The field starts as "Other", so a sign-up that omits industry keeps that value. Passing
        // null here replaces the default with null.
        this.industry = industry;
    }

    /**
     * @return {@code true} if email contact permitted.
     */
    public boolean isPermitEmailContact() {
        return permitEmailContact;
    }

    /**
     * @param permitEmailContact {@code true} if email contact permitted.
     */
    public void setPermitEmailContact(boolean permitEmailContact) {
        // The permit flags have no default beyond the primitive one, so an omitted flag means
        // contact is not permitted.
        this.permitEmailContact = permitEmailContact;
    }

    /**
     * @return {@code true} if phone contact permitted.
     */
    public boolean isPermitPhoneContact() {
        return permitPhoneContact;
    }

    /**
     * @param permitPhoneContact {@code true} if phone contact permitted.
     */
    public void setPermitPhoneContact(boolean permitPhoneContact) {
        this.permitPhoneContact = permitPhoneContact;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(RenvaNoSignUpRequest.class, this);
    }
}
