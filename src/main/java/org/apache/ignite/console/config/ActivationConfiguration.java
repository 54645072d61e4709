/*
 * Reads the account.activation.enabled property into a flag that is false when the property is
 * absent, and exposes it through isEnabled.
 */
package org.apache.ignite.console.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Account activation configuration.
 */
@Configuration
public class ActivationConfiguration {
    /** Whether account activation is enabled. */
    @Value("${account.activation.enabled:false}")
    private boolean enabled;

    /** */
    public boolean isEnabled() {
        return enabled;
    }
}
