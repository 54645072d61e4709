/*
 * REST endpoints under /api/v1/catalog for the snapshots catalog, each delegating to the catalog
 * service. A POST takes a JSON array that is bound to a list of messages and stored. A GET on
 * /statistics returns the per-cluster statistics as JSON.
 */
package org.renvano.console.web.controller;

import io.swagger.annotations.ApiOperation;

import java.util.Collection;
import java.util.List;

import org.renvano.console.dto.SnapshotsCatalogMessage;
import org.renvano.console.dto.SnapshotsCatalogStatistics;
import org.renvano.console.services.SnapshotsCatalogService;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;

/**
 * Snapshots catalog API.
 */
@RestController
@RequestMapping(path = "/api/v1/catalog")
public class SnapshotsCatalogController {
    /** */
    private final SnapshotsCatalogService snapCatSrv;

    /**
     * @param snapCatSrv Snapshots catalog service.
     */
    public SnapshotsCatalogController(SnapshotsCatalogService snapCatSrv) {
        this.snapCatSrv = snapCatSrv;
    }

    /**
     * @param msgs Messages.
     * @return Empty response.
     */
    @ApiOperation("Save snapshots catalog messages.")
    @PostMapping
    public ResponseEntity<Void> save(@RequestBody List<SnapshotsCatalogMessage> msgs) {
        // All messages go to the service in one call, which stores them with a single putAll.
        snapCatSrv.save(msgs);

        // The answer is 200 with no body; the random keys given to the messages are not returned
        // to the caller.
        return ok().build();
    }

    /**
     * @return Statistics for each cluster name.
     */
    @ApiOperation("Get snapshots catalog statistics.")
    @GetMapping(path = "/statistics")
    public ResponseEntity<Collection<SnapshotsCatalogStatistics>> statistics() {
        // Recomputes the statistics by a full scan on every request; nothing is cached between
        // calls.
        return ok(snapCatSrv.statistics());
    }
}
