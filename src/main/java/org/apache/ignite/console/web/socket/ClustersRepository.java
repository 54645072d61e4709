package org.apache.ignite.console.web.socket;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.console.websocket.TopologySnapshot;
import org.springframework.stereotype.Repository;

/**
 * Repository of the last topology snapshots of clusters.
 */
@Repository
public class ClustersRepository {
    /** Snapshots by cluster ID. */
    private final IgniteCache<String, TopologySnapshot> topsTbl;

    /**
     * @param ignite Ignite.
     */
    public ClustersRepository(Ignite ignite) {
        topsTbl = ignite.getOrCreateCache("wc_cluster_topologies");
    }

    /**
     * @param top New snapshot of the cluster.
     * @return Old snapshot or {@code null}.
     */
    public TopologySnapshot getAndPut(TopologySnapshot top) {
        return topsTbl.getAndPut(top.getId(), top);
    }
}
