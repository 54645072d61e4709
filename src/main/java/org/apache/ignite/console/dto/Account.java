/*
 * Holds a console user's profile, hashed password and tokens, and serves as the Spring Security
 * principal: getUsername returns the email, getPassword the hash, and getAuthorities derives roles
 * from the admin flag. New accounts get a random ID and agent token in the constructor, and
 * profile edits go through update, which copies a change request's fields. Jackson skips the
 * password hash and reset token getters, so neither appears in serialized JSON.
 */
package org.apache.ignite.console.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;
import java.util.UUID;

import org.apache.ignite.console.web.model.ChangeUserRequest;
import org.apache.ignite.internal.util.typedef.internal.S;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * User account.
 */
public class Account extends AbstractDto implements UserDetails {
    /** */
    private String email;

    /** Hashed password. */
    private String hashedPwd;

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
    private String resetPwdToken;

    /** */
    private String activationToken;

    /** */
    private boolean admin;

    /**
     * Default constructor.
     */
    public Account() {
        // No-op.
    }

    /**
     * @param email Email.
     * @param hashedPwd Hashed password.
     * @param firstName First name.
     * @param lastName Last name.
     * @param phone Phone.
     * @param company Company.
     * @param country Country.
     */
    public Account(
        String email,
        String hashedPwd,
        String firstName,
        String lastName,
        String phone,
        String company,
        String country
    ) {
        // Each new account gets a fresh random ID, even when the other fields are copied from an
        // existing record; only setId replaces it.
        super(UUID.randomUUID());

        this.email = email;
        this.hashedPwd = hashedPwd;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.company = company;
        this.country = country;

        // The agent token starts as a random UUID string; setToken may later replace it, including
        // with null.
        token = UUID.randomUUID().toString();
    }

    /** {@inheritDoc} */
    @Override public Collection<? extends GrantedAuthority> getAuthorities() {
        // Every account has ROLE_USER, and the admin flag adds ROLE_ADMIN; the list is built from
        // the current flag on each call.
        return admin ? AuthorityUtils.createAuthorityList("ROLE_USER", "ROLE_ADMIN") : AuthorityUtils.createAuthorityList("ROLE_USER");
    }

    /** {@inheritDoc} */
    @JsonIgnore @Override public String getPassword() {
        // Returns the hash, not clear text; JsonIgnore keeps it out of JSON, while Spring Security
        // reads it here to check a typed password through the password encoder.
        return hashedPwd;
    }

    /** */
    public void setPassword(String hashedPwd) {
        this.hashedPwd = hashedPwd;
    }

    /** {@inheritDoc} */
    @Override public String getUsername() {
        return email;
    }

    /** {@inheritDoc} */
    @Override public boolean isAccountNonExpired() {
        // All four status checks return true, so Spring Security never refuses this account as
        // expired, locked, disabled or with expired credentials.
        return true;
    }

    /** {@inheritDoc} */
    @Override public boolean isAccountNonLocked() {
        return true;
    }

    /** {@inheritDoc} */
    @Override public boolean isCredentialsNonExpired() {
        return true;
    }

    /** {@inheritDoc} */
    @Override public boolean isEnabled() {
        return true;
    }

    /** */
    public String getEmail() {
        return email;
    }

    /** */
    public void setEmail(String email) {
        this.email = email;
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

    /** */
    public String getToken() {
        return token;
    }

    /** */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return Reset password token.
     */
    @JsonIgnore
    public String getResetPasswordToken() {
        // Hidden from JSON like the password, so responses that serialize an account do not carry
        // the reset token.
        return resetPwdToken;
    }

    /** */
    public void setResetPasswordToken(String resetPwdToken) {
        this.resetPwdToken = resetPwdToken;
    }

    /** */
    public boolean isAdmin() {
        return admin;
    }

    /** */
    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * Generate new activation token.
     */
    public void resetActivationToken() {
        // Replaces any previous activation token with a new random UUID string.
        activationToken = UUID.randomUUID().toString();
    }

    /**
     * @param changes Changes of the profile.
     */
    public void update(ChangeUserRequest changes) {
        // Copies only the five profile fields; email, password, tokens and the admin flag stay as
        // they are, and a null field in the request overwrites the stored value with null.
        firstName = changes.getFirstName();
        lastName = changes.getLastName();
        phone = changes.getPhone();
        company = changes.getCompany();
        country = changes.getCountry();
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(Account.class, this);
    }
}
