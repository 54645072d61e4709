/*
 * Holds one firing of an alert: the alert's ID and kind, the cluster, a localized message, a
 * timestamp, one named parameter and the notify flags. Topology triggers fill it through setters
 * right after the constructor runs, under a fresh random ID.
 */
package org.renvano.console.dto;

import java.util.Map;
import java.util.UUID;

import org.apache.ignite.console.dto.AbstractDto;
import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Event of an alert.
 */
public class AlertEvent extends AbstractDto {
    /** Alert ID. */
    private UUID alert;

    /** */
    private AlertKind kind;

    /** Cluster ID. */
    private String cluster;

    /** */
    private String msg;

    /** */
    private long ts;

    /** */
    private Map<String, Object> params;

    /** Notify by email. */
    private boolean email;

    /** Notify by SMS. */
    private boolean sms;

    /**
     * @param id ID.
     */
    public AlertEvent(UUID id) {
        super(id);
    }

    /** */
    public UUID getAlert() {
        return alert;
    }

    /** */
    public void setAlert(UUID alert) {
        this.alert = alert;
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
    public String getCluster() {
        return cluster;
    }

    /** */
    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    /** */
    public String getMessage() {
        return msg;
    }

    /** */
    public void setMessage(String msg) {
        // Triggers set this from the "alert." message key for the kind, with the parameter value
        // and the cluster name as arguments.
        this.msg = msg;
    }

    /** */
    public void setTimestamp(long ts) {
        // Triggers pass System.currentTimeMillis(), so the value is milliseconds since the epoch.
        this.ts = ts;
    }

    /** */
    public Map<String, Object> getParams() {
        return params;
    }

    /** */
    public void setParams(Map<String, Object> params) {
        // Triggers put exactly one entry here: "nid" with a node ID, or "min" or "max" with the
        // limit that was crossed.
        this.params = params;
    }

    /** */
    public boolean isEmail() {
        return email;
    }

    /** */
    public void setEmail(boolean email) {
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
        return S.toString(AlertEvent.class, this);
    }
}
