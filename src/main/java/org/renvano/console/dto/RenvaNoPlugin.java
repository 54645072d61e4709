package org.renvano.console.dto;

import java.util.UUID;

import org.apache.ignite.console.dto.AbstractDto;
import org.apache.ignite.console.json.JsonObject;
import org.apache.ignite.console.utils.Utils;
import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * RenvaNo plugin configuration of a cluster, its ID is the cluster ID.
 */
public class RenvaNoPlugin extends AbstractDto {
    /** Plugin in JSON. */
    private String json;

    /**
     * @param clusterId Cluster ID.
     * @param json Plugin in JSON.
     */
    private RenvaNoPlugin(UUID clusterId, String json) {
        super(clusterId);

        this.json = json;
    }

    /**
     * @param clusterId Cluster ID.
     * @param json Plugin.
     * @return Plugin of the cluster.
     */
    public static RenvaNoPlugin fromJson(UUID clusterId, JsonObject json) {
        return new RenvaNoPlugin(clusterId, Utils.toJson(json));
    }

    /**
     * @return Plugin in JSON.
     */
    public String json() {
        return json;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(RenvaNoPlugin.class, this);
    }
}
