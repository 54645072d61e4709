/*
 * Builds the user view that the API returns from an account. It copies the profile, the agent
 * token and the admin flag once, in the constructor. It has no setters, so its values stay as they
 * were at construction. The no-argument constructor leaves every field null or false.
 */
package org.apache.ignite.console.web.model;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * DTO for user.
 */
public class UserResponse {
    /** */
    private String email;

    /** */
    private String firstName;

    /** */
    private String lastName;

    /** */
    private String phone;

    /** */
    private String company;

    /** */
    private String country;

    /** Agent token. */
    private String token;

    /** */
    private boolean admin;

    /** Whether an administrator became this user. */
    private boolean becomeUsed;

    /**
     * Default constructor for serialization.
     */
    public UserResponse() {
        // No-op.
    }

    /**
     * @param acc Account.
     * @param becomeUsed Become used flag.
     */
    public UserResponse(Account acc, boolean becomeUsed) {
        // The profile strings, the token and the admin flag are read once here, so later changes
        // to the account do not appear in this response.
        email = acc.getEmail();
        firstName = acc.getFirstName();
        lastName = acc.getLastName();
        phone = acc.getPhone();
        company = acc.getCompany();
        country = acc.getCountry();
        token = acc.getToken();
        admin = acc.isAdmin();
        // This flag is the only value that comes from the caller rather than from the account;
        // with true, the response shows that an administrator is acting as this user.
        this.becomeUsed = becomeUsed;
    }

    /** */
    public String getEmail() {
        return email;
    }

    /** */
    public String getFirstName() {
        return firstName;
    }

    /** */
    public String getLastName() {
        return lastName;
    }

    /** */
    public String getPhone() {
        return phone;
    }

    /** */
    public String getCompany() {
        return company;
    }

    /** */
    public String getCountry() {
        return country;
    }

    /** */
    public String getToken() {
        return token;
    }

    /** */
    public boolean isAdmin() {
        return admin;
    }

    /** */
    public boolean isBecomeUsed() {
        return becomeUsed;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(UserResponse.class, this);
    }
}
