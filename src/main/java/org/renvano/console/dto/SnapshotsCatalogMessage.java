package org.renvano.console.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.UUID;

import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Snapshots catalog message DTO.
 */
public class SnapshotsCatalogMessage {
    /** Cluster name. */
    private String clusterName;

    /** Snapshot id. */
    private long snapshotId;

    /** Operation type. */
    private String opType;

    /** State. */
    private String state;

    /** Timestamp. */
    private long ts;

    /** Is local. */
    private boolean local;

    /** Caches. */
    private List<String> caches;

    /** Message. */
    private String msg;

    /** Parameter. */
    private String param;

    /** Parameter 2. */
    private String param2;

    /** Node id. */
    private UUID nid;

    /** Dependent snapshot ids. */
    private List<Long> dependentSnapshotIds;

    /** Stack trace. */
    private List<StackTraceItem> stackTrace;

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
     * @return Snapshot id.
     */
    public long getSnapshotId() {
        return snapshotId;
    }

    /**
     * @param snapshotId Snapshot id.
     */
    public void setSnapshotId(long snapshotId) {
        this.snapshotId = snapshotId;
    }

    /**
     * @return Operation type.
     */
    public String getOperationType() {
        // The accessor name, not the field name, sets the bean property name, so Jackson's default
        // naming reads and writes this as "operationType".
        return opType;
    }

    /**
     * @param opType Operation type.
     */
    public void setOperationType(String opType) {
        this.opType = opType;
    }

    /**
     * @return State.
     */
    public String getState() {
        return state;
    }

    /**
     * @param state State.
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return Timestamp.
     */
    public long getTimestamp() {
        return ts;
    }

    /**
     * @param ts Timestamp.
     */
    public void setTimestamp(long ts) {
        this.ts = ts;
    }

    /**
     * @return Is local.
     */
    public boolean isLocal() {
        return local;
    }

    /**
     * @param local Is local.
     */
    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * @return Caches.
     */
    public List<String> getCaches() {
        // This returns the stored list itself. Changes made through it change this message.
        return caches;
    }

    /**
     * @param caches Caches.
     */
    public void setCaches(List<String> caches) {
        // The reference is stored as given and may be null. The migration passes whatever the
        // source document holds under "caches".
        this.caches = caches;
    }

    /**
     * @return Message.
     */
    public String getMessage() {
        return msg;
    }

    /**
     * @param msg Message.
     */
    public void setMessage(String msg) {
        this.msg = msg;
    }

    /**
     * @return Parameter.
     */
    public String getParam() {
        return param;
    }

    /**
     * @param param Parameter.
     */
    public void setParam(String param) {
        this.param = param;
    }

    /**
     * @return Parameter 2.
     */
    public String getParam2() {
        return param2;
    }

    /**
     * @param param2 Parameter 2.
     */
    public void setParam2(String param2) {
        this.param2 = param2;
    }

    /**
     * @return Node id.
     */
    public UUID getNid() {
        return nid;
    }

    /**
     * @param nid Node id.
     */
    public void setNid(UUID nid) {
        this.nid = nid;
    }

    /**
     * @return Dependent snapshot ids.
     */
    public List<Long> getDependentSnapshotIds() {
        // This may be null when the source document has no "dependentSnapshotIds".
        return dependentSnapshotIds;
    }

    /**
     * @param dependentSnapshotIds Dependent snapshot ids.
     */
    public void setDependentSnapshotIds(List<Long> dependentSnapshotIds) {
        this.dependentSnapshotIds = dependentSnapshotIds;
    }

    /**
     * @return Stack trace.
     */
    public List<StackTraceItem> getStackTrace() {
        // This stays null when the source had no stack trace or an empty one. The migration never
        // stores an empty list here.
        return stackTrace;
    }

    /**
     * @param stackTrace Stack trace.
     */
    public void setStackTrace(List<StackTraceItem> stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(SnapshotsCatalogMessage.class, this);
    }

    /** Stack trace item POJO class. */
    public static class StackTraceItem {
        /** Class name. */
        @JsonProperty("className")
        private String clsName;

        /** Message. */
        @JsonProperty("message")
        private String msg;

        /** SQL state. */
        @JsonProperty("SQLState")
        private String sqlState;

        /** Error code. */
        @JsonProperty("errorCode")
        private int errCode;

        /** Default constructor. */
        public StackTraceItem() {
        }

        /**
         * @param clsName Class name.
         * @param errCode Error code.
         * @param msg Message.
         * @param sqlState SQL state.
         */
        public StackTraceItem(String clsName, String msg, String sqlState, int errCode) {
            // Arguments run class name, message, SQL state, error code, which differs from the
            // parameter order in the doc above, so callers must pass the message before the SQL
            // state. The JSON names come from the field annotations and match the keys the
            // migration reads, so renaming a field does not change the wire format. Jackson
            // reaches these private fields through the annotations, since the class has no
            // accessors.
            this.clsName = clsName;
            this.errCode = errCode;
            this.msg = msg;
            this.sqlState = sqlState;
        }
    }
}
