package org.renvano.console.dto;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.web.model.ChangeUserRequest;
import org.apache.ignite.internal.util.typedef.internal.S;
import org.renvano.console.web.model.RenvaNoChangeUserRequest;

/**
 * Extends account.
 */
public class RenvaNoAccount extends Account {
    /** */
    private String industry;

    /** */
    private long lastEvt;

    /** */
    private boolean permitEmailContact;

    /** */
    private boolean permitPhoneContact;

    /**
     *  Default constructor.
     */
    public RenvaNoAccount() {
    }

    /**
     * @param email Email.
     * @param hashedPwd Hashed password.
     * @param firstName First name.
     * @param lastName Last name.
     * @param phone Phone.
     * @param company Company.
     * @param country Country.
     * @param industry Industry.
     * @param permitEmailContact Permit to contact by email.
     * @param permitPhoneContact Permit to contact by phone.
     */
    public RenvaNoAccount(
        String email,
        String hashedPwd,
        String firstName,
        String lastName,
        String phone,
        String company,
        String country,
        String industry,
        boolean permitEmailContact,
        boolean permitPhoneContact
    ) {
        // The base constructor fills the shared profile fields. lastEvt is not set here and stays
        // 0 until setLastEvent is called.
        super(email, hashedPwd, firstName, lastName, phone, company, country);

        this.industry = industry;
        this.permitEmailContact = permitEmailContact;
        this.permitPhoneContact = permitPhoneContact;
    }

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
        this.industry = industry;
    }

    /**
     * @return Last event.
     */
    public long getLastEvent() {
        return lastEvt;
    }

    /**
     * @param lastEvt Last event.
     */
    public void setLastEvent(long lastEvt) {
        this.lastEvt = lastEvt;
    }

    /**
     * @return Permit to contact by email.
     */
    public boolean isPermitEmailContact() {
        return permitEmailContact;
    }

    /**
     * @param permitEmailContact Permit to contact by email.
     */
    public void setPermitEmailContact(boolean permitEmailContact) {
        this.permitEmailContact = permitEmailContact;
    }

    /**
     * @return Permit to contact by phone.
     */
    public boolean isPermitPhoneContact() {
        return permitPhoneContact;
    }

    /**
     * @param permitPhoneContact Permit to contact by phone.
     */
    public void setPermitPhoneContact(boolean permitPhoneContact) {
        this.permitPhoneContact = permitPhoneContact;
    }

    /** {@inheritDoc} */
    @Override public void update(ChangeUserRequest changes) {
        // Base fields are updated first. The extra fields change only when the request is a
        // RenvaNoChangeUserRequest, so a plain ChangeUserRequest leaves industry and both contact
        // permissions as they were.
        super.update(changes);

        if (changes instanceof RenvaNoChangeUserRequest) {
            RenvaNoChangeUserRequest ggChanges = (RenvaNoChangeUserRequest)changes;
            
            // Values are copied as given, so a null industry in the request replaces the stored
            // one with null.
            setIndustry(ggChanges.getIndustry());
            setPermitEmailContact(ggChanges.isPermitEmailContact());
            setPermitPhoneContact(ggChanges.isPermitPhoneContact());
        }
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(RenvaNoAccount.class, this);
    }
}
