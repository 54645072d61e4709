/*
 * Holds the profile fields a user may change: first and last name, phone, company and country. It
 * is a mutable bean with setters so that a binder can fill it from a request. It has no email or
 * password field, so a request of this type cannot carry either. Any field the request leaves out
 * stays null.
 */
package org.apache.ignite.console.web.model;

import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * DTO for change of the user profile.
 */
public class ChangeUserRequest {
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
        // The utility builds the text from the class and the instance given to it, so this method
        // needs no change when a field is added.
        return S.toString(ChangeUserRequest.class, this);
    }
}
