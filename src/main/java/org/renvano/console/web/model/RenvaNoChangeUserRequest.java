package org.renvano.console.web.model;

import io.swagger.annotations.ApiModelProperty;

import org.apache.ignite.console.web.model.ChangeUserRequest;
import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * DTO for user sign change request.
 */
public class RenvaNoChangeUserRequest extends ChangeUserRequest {
    /** User industry. */
    @ApiModelProperty("User industry.")
    private String industry;

    /** GDPR permit email contact. */
    private boolean permitEmailContact;

    /** GDPR permit phone contact. */
    private boolean permitPhoneContact;

    /**
     * @return User industry.
     */
    public String getIndustry() {
        return industry;
    }

    /**
     * @param industry User industry.
     */
    public void setIndustry(String industry) {
        // Unlike the sign-up request, industry has no default here, so a request that omits it
        // leaves the field null.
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
        // Both permit flags are primitives, so a request that omits them reads as false, meaning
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
        return S.toString(RenvaNoChangeUserRequest.class, this);
    }
}
