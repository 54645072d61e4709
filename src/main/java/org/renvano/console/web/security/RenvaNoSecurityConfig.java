/*
 * Defines a Spring Security filter chain, placed ahead of others by @Order(1), that applies only
 * to catalog API paths and gives unauthenticated requests there an anonymous identity.
 */
package org.renvano.console.web.security;

import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * Configuration for application security.
 */
@Configuration
@Order(1)
public class RenvaNoSecurityConfig extends WebSecurityConfigurerAdapter  {
    private static final String CATALOG_PATH = "/api/v1/catalog/**";

    @Override
    protected void configure(HttpSecurity http) throws Exception {
        // Because antMatcher scopes this whole chain to the catalog paths, the CSRF exemption
        // reaches no other URL.
        http
            .antMatcher(CATALOG_PATH).anonymous()
            .and()
            .csrf().ignoringAntMatchers(CATALOG_PATH);
    }
}
