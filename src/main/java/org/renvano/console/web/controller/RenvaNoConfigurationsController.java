package org.renvano.console.web.controller;

import io.swagger.annotations.ApiOperation;

import java.util.UUID;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.json.JsonObject;
import org.apache.ignite.console.web.model.ConfigurationKey;
import org.renvano.console.services.RenvaNoConfigurationsService;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;

/**
 * GG Configurations API.
 */
@RestController
@RequestMapping(path = "/api/v1/renvano")
public class RenvaNoConfigurationsController {
    /** Service to handle configurations. */
    private RenvaNoConfigurationsService cfgsSrv;

    /**
     * @param cfgsSrv Service to handle configurations.
     */
    public RenvaNoConfigurationsController(RenvaNoConfigurationsService cfgsSrv) {
        this.cfgsSrv = cfgsSrv;
    }

    /**
     * Load RenvaNo cluster configuration.
     *
     * @return RenvaNo cluster configuration.
     * @param acc Account.
     * @param demo Is demo request.
     * @param clusterId Cluster ID.
     */
    @ApiOperation("Get RenvaNo plugin configuration.")
    @GetMapping(path = "/{clusterId}")
    public ResponseEntity<JsonObject> loadRenvaNoConfiguration(
        @AuthenticationPrincipal Account acc,
        @RequestHeader(value = "demoMode", defaultValue = "false") boolean demo,
        @PathVariable("clusterId") UUID clusterId
    ) {
        return ok(cfgsSrv.loadRenvaNoConfiguration(new ConfigurationKey(acc.getId(), demo), clusterId));
    }

    /**
     * Save RenvaNo cluster configuration.
     *
     * @return Empty response.
     * @param acc Account.
     * @param demo Is demo request.
     * @param clusterId Cluster ID.
     * @param changedItems Changed RenvaNo configurations.
     */
    @ApiOperation("Save RenvaNo plugin configuration.")
    @PutMapping(path = "/{clusterId}")
    public ResponseEntity<JsonObject> saveRenvaNoConfiguration(
        @AuthenticationPrincipal Account acc,
        @RequestHeader(value = "demoMode", defaultValue = "false") boolean demo,
        @PathVariable("clusterId") UUID clusterId,
        @RequestBody JsonObject changedItems
    ) {
        cfgsSrv.saveRenvaNoConfiguration(new ConfigurationKey(acc.getId(), demo), clusterId, changedItems);

        return ok().build();
    }
}
