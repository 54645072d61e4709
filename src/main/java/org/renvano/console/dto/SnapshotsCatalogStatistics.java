package org.renvano.console.dto;

import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Snapshots catalog statistics DTO.
 */
public class SnapshotsCatalogStatistics {
    /** Cluster name. */
    private String clusterName;

    /** Number of snapshots. */
    private int snapshotsCnt;

    /** Number of messages. */
    private int msgCnt;

    /**
     * Default constructor.
     */
    public SnapshotsCatalogStatistics() {
    }

    /**
     * Constructor.
     * @param clusterName Cluster name.
     */
    public SnapshotsCatalogStatistics(String clusterName) {
        // Both counters start at 0.
        this.clusterName = clusterName;
    }

    /**
     * @return Cluster name.
     */
    public String getClusterName() {
        return clusterName;
    }

    /**
     * @param clusterName Cluster name.
     */
    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }

    /**
     * @return Number of snapshots.
     */
    public int getSnapshots() {
        // The bean property is "snapshots", not "snapshotsCnt".
        return snapshotsCnt;
    }

    /**
     * @param snapshotsCnt Number of snapshots.
     */
    public void setSnapshots(int snapshotsCnt) {
        this.snapshotsCnt = snapshotsCnt;
    }

    /**
     * @return Number of messages.
     */
    public int getMessages() {
        return msgCnt;
    }

    /**
     * @param msgCnt Number of messages.
     */
    public void setMessages(int msgCnt) {
        this.msgCnt = msgCnt;
    }

    /** */
    public void incrementSnapshotsCount() {
        // Adds one per call. The int is not bounds-checked.
        snapshotsCnt++;
    }

    /** */
    public void incrementMessagesCount(int delta) {
        // delta is added as given, so a negative value lowers the count. Nothing keeps the result
        // at or above 0.
        msgCnt += delta;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(SnapshotsCatalogStatistics.class, this);
    }
}
