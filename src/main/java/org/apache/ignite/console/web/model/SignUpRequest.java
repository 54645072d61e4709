/*
 * Holds the sign-up data: email and password, plus the same five optional profile fields that a
 * profile change carries. It is a mutable bean so that a binder can fill it. Validation applies
 * only to the two annotated fields. The other fields stay null when the request leaves them out.
 */
package org.apache.ignite.console.web.model;

import org.apache.ignite.internal.util.typedef.internal.S;
import org.hibernate.validator.constraints.NotEmpty;

/**
 * DTO for sign up command.
 */
public class SignUpRequest {
    /** */
    @NotEmpty
    private String email;

    /** */
    @NotEmpty
    private String password;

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

    /** */
    public String getEmail() {
        return email;
    }

    /** */
    public void setEmail(String email) {
        this.email = email;
    }

    /** */
    public String getPassword() {
        return password;
    }

    /** */
    public void setPassword(String password) {
        // The value is stored exactly as received; this class does no encoding, so whatever reads
        // it gets the raw password.
        this.password = password;
    }

    /** */
    public String getFirstName() {
        return firstName;
    }

    /** */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /** */
    public String getLastName() {
        return lastName;
    }

    /** */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** */
    public String getPhone() {
        return phone;
    }

    /** */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** */
    public String getCompany() {
        return company;
    }

    /** */
    public void setCompany(String company) {
        this.company = company;
    }

    /** */
    public String getCountry() {
        return country;
    }

    /** */
    public void setCountry(String country) {
        this.country = country;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(SignUpRequest.class, this);
    }
}
