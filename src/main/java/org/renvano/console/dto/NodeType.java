package org.renvano.console.dto;

/**
 * Types of cluster nodes.
 */
public enum NodeType {
    /** */
    SERVER,

    /** */
    CLIENT
}
