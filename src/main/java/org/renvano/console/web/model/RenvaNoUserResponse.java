package org.renvano.console.web.model;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.apache.ignite.console.web.model.UserResponse;
import org.apache.ignite.internal.util.typedef.internal.S;
import org.renvano.console.dto.RenvaNoAccount;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * DTO for user.
 */
public class RenvaNoUserResponse extends UserResponse {
    /** User industry. */
    @ApiModelProperty(value = "User industry", required = true)
    @NotNull
    @NotEmpty
    private String industry;

    /** Last event. */
    private long lastEvent;

    /** GDPR permit email contact. */
    private boolean permitEmailContact;

    /** GDPR permit phone contact. */
    private boolean permitPhoneContact;

    /**
     * Default constructor for serialization.
     */
    public RenvaNoUserResponse() {
        // No-op.
    }

    /**
     * @param acc Account.
     * @param becomeUsed Become used flag.
     */
    public RenvaNoUserResponse(RenvaNoAccount acc, boolean becomeUsed) {
        // The base part is filled first. The fields below then copy the RenvaNo-specific values
        // from the same account, which must not be null.
        super(acc, becomeUsed);

        // The @NotNull and @NotEmpty constraints are only checked when the object is validated.
        // Copying a null industry from the account is not rejected here.
        industry = acc.getIndustry();
        // The value is copied unchanged from the account. The no-arg constructor leaves it at 0
        // and the permit flags at false.
        lastEvent = acc.getLastEvent();
        permitEmailContact = acc.isPermitEmailContact();
        permitPhoneContact = acc.isPermitPhoneContact();
    }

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
        this.industry = industry;
    }

    /**
     * @return Last event.
     */
    public long getLastEvent() {
        return lastEvent;
    }

    /**
     * @param lastEvent Last event.
     */
    public void setLastEvent(long lastEvent) {
        this.lastEvent = lastEvent;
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
        return S.toString(RenvaNoUserResponse.class, this);
    }
}
