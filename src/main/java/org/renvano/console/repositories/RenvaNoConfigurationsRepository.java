package org.renvano.console.repositories;

import java.util.UUID;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.console.repositories.ConfigurationsRepository;
import org.apache.ignite.console.web.model.ConfigurationKey;
import org.renvano.console.dto.RenvaNoPlugin;
import org.springframework.stereotype.Repository;

/**
 * Repository to work with configurations and their RenvaNo plugins.
 */
@Repository
public class RenvaNoConfigurationsRepository extends ConfigurationsRepository {
    /** Plugins by configuration key and cluster ID. */
    private final IgniteCache<ClusterKey, RenvaNoPlugin> pluginsTbl;

    /**
     * @param ignite Ignite.
     */
    public RenvaNoConfigurationsRepository(Ignite ignite) {
        super(ignite);

        pluginsTbl = ignite.getOrCreateCache("wc_renvano_plugins");
    }

    /**
     * @param key Configuration key.
     * @param clusterId Cluster ID.
     * @return Plugin or {@code null}.
     */
    public RenvaNoPlugin loadRenvaNoConfiguration(ConfigurationKey key, UUID clusterId) {
        return pluginsTbl.get(new ClusterKey(key, clusterId));
    }

    /**
     * @param key Configuration key.
     * @param plugin Plugin.
     */
    public void saveRenvaNoConfiguration(ConfigurationKey key, RenvaNoPlugin plugin) {
        pluginsTbl.put(new ClusterKey(key, plugin.getId()), plugin);
    }
}
