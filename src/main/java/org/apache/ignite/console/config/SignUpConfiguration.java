package org.apache.ignite.console.config;

import org.springframework.context.annotation.Configuration;

/**
 * Sign up configuration.
 */
@Configuration
public class SignUpConfiguration {
}
