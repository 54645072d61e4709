package org.apache.ignite.console.services;

import org.apache.ignite.console.repositories.ConfigurationsRepository;

/**
 * Service to handle configurations.
 */
public class ConfigurationsService {
    /** */
    protected final ConfigurationsRepository cfgsRepo;

    /**
     * @param cfgsRepo Repository to work with configurations.
     */
    public ConfigurationsService(ConfigurationsRepository cfgsRepo) {
        this.cfgsRepo = cfgsRepo;
    }
}
