package org.apache.ignite.console.repositories;

import java.util.UUID;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.console.web.model.ConfigurationKey;

/**
 * Repository to work with configurations.
 */
public class ConfigurationsRepository {
    /** */
    protected final Ignite ignite;

    /** Clusters in JSON by configuration key and cluster ID. */
    private final IgniteCache<ClusterKey, String> clustersTbl;

    /**
     * @param ignite Ignite.
     */
    public ConfigurationsRepository(Ignite ignite) {
        this.ignite = ignite;

        clustersTbl = ignite.getOrCreateCache("wc_clusters");
    }

    /**
     * @param key Configuration key.
     * @param clusterId Cluster ID.
     * @param json Cluster in JSON.
     */
    public void saveCluster(ConfigurationKey key, UUID clusterId, String json) {
        clustersTbl.put(new ClusterKey(key, clusterId), json);
    }

    /**
     * Cache key of a cluster of a configuration key.
     */
    public static class ClusterKey {
        /** */
        private final ConfigurationKey key;

        /** */
        private final UUID clusterId;

        /**
         * @param key Configuration key.
         * @param clusterId Cluster ID.
         */
        public ClusterKey(ConfigurationKey key, UUID clusterId) {
            this.key = key;
            this.clusterId = clusterId;
        }
    }
}
