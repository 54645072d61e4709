package org.apache.ignite.console.websocket;

import java.util.Map;
import java.util.UUID;

import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Topology snapshot of a cluster, as its agent reports it.
 */
public class TopologySnapshot {
    /** Cluster ID. */
    private String id;

    /** Cluster name. */
    private String name;

    /** */
    private boolean demo;

    /** Node IDs with their client flag: {@code true} for a client node, {@code false} for a server node. */
    private Map<UUID, Boolean> nodes;

    /** */
    public String getId() {
        return id;
    }

    /** */
    public void setId(String id) {
        this.id = id;
    }

    /** */
    public String getName() {
        return name;
    }

    /** */
    public void setName(String name) {
        this.name = name;
    }

    /** */
    public boolean isDemo() {
        return demo;
    }

    /** */
    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    /** */
    public Map<UUID, Boolean> getNodes() {
        return nodes;
    }

    /** */
    public void setNodes(Map<UUID, Boolean> nodes) {
        this.nodes = nodes;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(TopologySnapshot.class, this);
    }
}
