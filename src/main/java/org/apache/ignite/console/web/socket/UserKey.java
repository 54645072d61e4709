package org.apache.ignite.console.web.socket;

import java.util.UUID;

import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Key of a user, separate for demo mode.
 */
public class UserKey {
    /** */
    private final UUID accId;

    /** */
    private final boolean demo;

    /**
     * @param accId Account ID.
     * @param demo Demo flag.
     */
    public UserKey(UUID accId, boolean demo) {
        this.accId = accId;
        this.demo = demo;
    }

    /** */
    public UUID getAccId() {
        return accId;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(UserKey.class, this);
    }
}
