package org.apache.ignite.console.web.model;

import java.util.Objects;
import java.util.UUID;

import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Key of the configurations of an account, separate for demo mode.
 */
public class ConfigurationKey {
    /** */
    private final UUID accId;

    /** */
    private final boolean demo;

    /**
     * @param accId Account ID.
     * @param demo Demo flag.
     */
    public ConfigurationKey(UUID accId, boolean demo) {
        this.accId = accId;
        this.demo = demo;
    }

    /** {@inheritDoc} */
    @Override public boolean equals(Object o) {
        if (this == o)
            return true;

        if (!(o instanceof ConfigurationKey))
            return false;

        ConfigurationKey that = (ConfigurationKey)o;

        return demo == that.demo && accId.equals(that.accId);
    }

    /** {@inheritDoc} */
    @Override public int hashCode() {
        return Objects.hash(accId, demo);
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(ConfigurationKey.class, this);
    }
}
