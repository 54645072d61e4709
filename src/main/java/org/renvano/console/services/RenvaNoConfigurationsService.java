package org.renvano.console.services;

import java.util.UUID;

import org.apache.ignite.console.json.JsonObject;
import org.apache.ignite.console.services.ConfigurationsService;
import org.apache.ignite.console.utils.Utils;
import org.apache.ignite.console.web.model.ConfigurationKey;
import org.renvano.console.dto.RenvaNoPlugin;
import org.renvano.console.repositories.RenvaNoConfigurationsRepository;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * Service to handle configurations.
 */
@Primary
@Service
public class RenvaNoConfigurationsService extends ConfigurationsService {
    /** RenvaNo repository to work with configurations. */
    private final RenvaNoConfigurationsRepository ggCfgsRepo;

    /**
     * @param ggCfgsRepo Repository to work with RenvaNo configurations.
     */
    public RenvaNoConfigurationsService(RenvaNoConfigurationsRepository ggCfgsRepo) {
        super(ggCfgsRepo);

        this.ggCfgsRepo = ggCfgsRepo;
    }

    /**
     * Load RenvaNo cluster configuration.
     *
     * @param key ConfigurationKey instance to locate configuration in repository.
     * @param clusterId Cluster ID.
     * @return JSON contains RenvaNo configuration data.
     */
    public JsonObject loadRenvaNoConfiguration(ConfigurationKey key, UUID clusterId) {
        RenvaNoPlugin plugin = ggCfgsRepo.loadRenvaNoConfiguration(key, clusterId);

        if (plugin != null)
            return Utils.fromJson(plugin.json());

        return new JsonObject();
    }

    /**
     * Save RenvaNo cluster configuration.
     *
     * @param key ConfigurationKey instance to locate configuration in repository.
     * @param clusterId Cluster ID.
     * @param params JSON contains RenvaNo configuration data to put into.
     */
    public void saveRenvaNoConfiguration(ConfigurationKey key, UUID clusterId, JsonObject params) {
        RenvaNoPlugin plugin = RenvaNoPlugin.fromJson(clusterId, params);

        ggCfgsRepo.saveRenvaNoConfiguration(key, plugin);
    }
}
