package org.apache.ignite.console.web.socket;

import java.util.UUID;

import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Key of an agent: the account and the cluster that it serves.
 */
public class AgentKey {
    /** */
    private final UUID accId;

    /** */
    private final String clusterId;

    /**
     * @param accId Account ID.
     * @param clusterId Cluster ID.
     */
    public AgentKey(UUID accId, String clusterId) {
        this.accId = accId;
        this.clusterId = clusterId;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(AgentKey.class, this);
    }
}
