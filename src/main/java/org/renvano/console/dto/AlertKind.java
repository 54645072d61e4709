package org.renvano.console.dto;

import java.util.EnumSet;
import java.util.Set;

/**
 * Kinds of alerts.
 */
public enum AlertKind {
    /** A node joined the cluster. */
    NODE_JOIN,

    /** A node left the cluster. */
    NODE_LEFT,

    /** Count of nodes fell below the minimum. */
    TOP_MIN,

    /** Count of nodes rose above the maximum. */
    TOP_MAX;

    /** Kinds of alerts that are based on the cluster topology. */
    public static final Set<AlertKind> BASED_ON_TOPOLOGY = EnumSet.of(NODE_JOIN, NODE_LEFT, TOP_MIN, TOP_MAX);
}
