/*
 * Holds one alert rule of an account: its kind, the node-count limits, which node types it watches
 * and how to notify. Topology triggers read the kind, limits, node types, notify flags and ID, and
 * copy them into the events they emit. Fields set only through setters here, such as order and
 * grace period, are not read by any trigger. The ID goes to the base class.
 */
package org.renvano.console.dto;

import java.util.Set;
import java.util.UUID;

import org.apache.ignite.console.dto.AbstractDto;
import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Alert of an account.
 */
public class Alert extends AbstractDto {
    /** Account ID. */
    private UUID owner;

    /** */
    private int order;

    /** */
    private AlertKind kind;

    /** Minimum count of nodes. */
    private int min;

    /** Maximum count of nodes. */
    private int max;

    /** Types of the nodes that the alert watches. */
    private Set<NodeType> nodeTypes;

    /** Grace period. */
    private long gracePeriod;

    /** */
    private boolean enabled;

    /** Notify by email. */
    private boolean email;

    /** Notify by SMS. */
    private boolean sms;

    /**
     * @param id ID.
     */
    public Alert(UUID id) {
        super(id);
    }

    /** */
    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    /** */
    public void setOrder(int order) {
        this.order = order;
    }

    /** */
    public AlertKind getKind() {
        return kind;
    }

    /** */
    public void setKind(AlertKind kind) {
        this.kind = kind;
    }

    /** */
    public int getMin() {
        return min;
    }

    /** */
    public void setMin(int min) {
        // The min trigger fires only when the count crosses this value downward. With min 2, a
        // change from 3 to 1 watched nodes emits one event, while a change from 1 to 0 emits none.
        this.min = min;
    }

    /** */
    public int getMax() {
        return max;
    }

    /** */
    public void setMax(int max) {
        // The max trigger fires only when the count crosses this value upward. With max 4, a
        // change from 4 to 5 watched nodes emits one event, while a change from 5 to 6 emits none.
        this.max = max;
    }

    /** */
    public Set<NodeType> getNodeTypes() {
        return nodeTypes;
    }

    /** */
    public void setNodeTypes(Set<NodeType> nodeTypes) {
        // Triggers count a node only if its type is in this set; with an empty set every count is
        // zero, so no trigger fires.
        this.nodeTypes = nodeTypes;
    }

    /** */
    public void setGracePeriod(long gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    /** */
    public boolean isEnabled() {
        return enabled;
    }

    /** */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** */
    public boolean isEmail() {
        return email;
    }

    /** */
    public void setEmail(boolean email) {
        // These flags are copied as they are into each event, so a later change here does not
        // affect events already built.
        this.email = email;
    }

    /** */
    public boolean isSms() {
        return sms;
    }

    /** */
    public void setSms(boolean sms) {
        this.sms = sms;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(Alert.class, this);
    }
}
