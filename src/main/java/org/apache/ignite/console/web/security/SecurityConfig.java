/*
 * Sets up security for the console API. Sign-in uses HTTP Basic, checked against the accounts
 * service with BCrypt password hashes. Signup and the agents socket are open to everyone, admin
 * paths need the ADMIN role, and every other request needs a signed-in user. A switch-user filter
 * lets an admin act as another account and later return to their own.
 */
package org.apache.ignite.console.web.security;

import org.apache.ignite.console.services.AccountsService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.access.intercept.FilterSecurityInterceptor;
import org.springframework.security.web.authentication.switchuser.SwitchUserFilter;

/**
 * Security of the console API: HTTP Basic sign-in against the accounts.
 */
@Configuration
@EnableWebSecurity
public class SecurityConfig extends WebSecurityConfigurerAdapter {
    /** */
    private final AccountsService accountsSrv;

    /**
     * @param accountsSrv Service to handle accounts.
     */
    public SecurityConfig(AccountsService accountsSrv) {
        this.accountsSrv = accountsSrv;
    }

    /**
     * @return Service to encode user passwords.
     */
    @Bean
    public static PasswordEncoder passwordEncoder() {
        // The method is static, so the call in configureGlobal gets a new BCrypt encoder rather
        // than the container's bean; a stored password verifies only if it was hashed with BCrypt.
        return new BCryptPasswordEncoder();
    }

    /**
     * @param auth Global authentication builder.
     * @throws Exception If failed.
     */
    @Autowired
    public void configureGlobal(AuthenticationManagerBuilder auth) throws Exception {
        // Every HTTP Basic sign-in loads the user through the accounts service and compares the
        // given password with the stored hash using the encoder.
        auth.userDetailsService(accountsSrv).passwordEncoder(passwordEncoder());
    }

    /** {@inheritDoc} */
    @Override protected void configure(HttpSecurity http) throws Exception {
        // The filter is built by hand rather than as a bean, so the explicit afterPropertiesSet
        // call below is what checks its settings before use.
        SwitchUserFilter becomeFilter = new SwitchUserFilter();

        becomeFilter.setUserDetailsService(accountsSrv);
        becomeFilter.setSwitchUserUrl("/api/v1/admin/become");
        becomeFilter.setExitUserUrl("/api/v1/logout/become");
        becomeFilter.setUsernameParameter("email");
        becomeFilter.setTargetUrl("/api/v1/user");
        becomeFilter.afterPropertiesSet();

        // Matchers apply in order and the first one wins, so the open paths must come before
        // anyRequest. The filter is added after FilterSecurityInterceptor, so the role check on
        // the switch URL runs before any switch takes place.
        http.csrf().disable()
            .authorizeRequests()
            .antMatchers("/api/v1/signup", "/agents").permitAll()
            .antMatchers("/api/v1/admin/**").hasRole("ADMIN")
            .anyRequest().authenticated()
            .and().httpBasic()
            .and().addFilterAfter(becomeFilter, FilterSecurityInterceptor.class);
    }
}
