/*
 * Stores snapshot catalog messages in an Ignite cache and summarizes them per cluster name. save
 * writes a whole batch with one putAll, each message under a fresh random key. statistics scans
 * every stored entry, counts each message, and counts each distinct pair of cluster name and
 * snapshot ID once.
 */
package org.renvano.console.services;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.cache.Cache;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.cache.query.ScanQuery;
import org.renvano.console.dto.SnapshotsCatalogMessage;
import org.renvano.console.dto.SnapshotsCatalogStatistics;
import org.springframework.stereotype.Service;

/**
 * Service of the snapshots catalog.
 */
@Service
public class SnapshotsCatalogService {
    /** Messages by ID. */
    private final IgniteCache<UUID, SnapshotsCatalogMessage> msgsTbl;

    /**
     * @param ignite Ignite.
     */
    public SnapshotsCatalogService(Ignite ignite) {
        msgsTbl = ignite.getOrCreateCache("wc_snapshots_catalog");
    }

    /**
     * @param msgs Messages.
     */
    public void save(List<SnapshotsCatalogMessage> msgs) {
        Map<UUID, SnapshotsCatalogMessage> map = new TreeMap<>();

        // Keys are random, so a message repeated in the list, or posted again later, is stored as
        // a separate entry and counted again in the message count. An empty list leads to an empty
        // putAll.
        msgs.forEach(msg -> map.put(UUID.randomUUID(), msg));

        msgsTbl.putAll(map);
    }

    /**
     * @return Statistics for each cluster name.
     */
    public Collection<SnapshotsCatalogStatistics> statistics() {
        Map<String, SnapshotsCatalogStatistics> stats = new HashMap<>();
        Set<List<Object>> snapshots = new HashSet<>();

        // A scan query without a filter walks every entry of the cache, so the cost grows with all
        // messages ever saved.
        for (Cache.Entry<UUID, SnapshotsCatalogMessage> e : msgsTbl.query(new ScanQuery<UUID, SnapshotsCatalogMessage>())) {
            SnapshotsCatalogMessage msg = e.getValue();
            SnapshotsCatalogStatistics stat = stats.computeIfAbsent(msg.getClusterName(), SnapshotsCatalogStatistics::new);

            // The pair is the dedup key, so snapshot ID 1 in two clusters counts once for each
            // cluster. For example, (cat-1,1), (cat-1,1), (cat-1,2) give 2 snapshots and 3
            // messages.
            if (snapshots.add(Arrays.asList(msg.getClusterName(), msg.getSnapshotId())))
                stat.incrementSnapshotsCount();

            stat.incrementMessagesCount(1);
        }

        // These are the values of a HashMap, so the order of clusters in the result is
        // unspecified.
        return stats.values();
    }
}
