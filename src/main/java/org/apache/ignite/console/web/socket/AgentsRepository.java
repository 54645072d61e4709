package org.apache.ignite.console.web.socket;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.cluster.ClusterNode;
import org.apache.ignite.console.tx.TransactionManager;
import org.springframework.stereotype.Repository;

/**
 * Repository of the console nodes that serve agents.
 */
@Repository
public class AgentsRepository {
    /** */
    private final Ignite ignite;

    /** */
    private final TransactionManager txMgr;

    /** Console node IDs by agent key. */
    private final IgniteCache<AgentKey, Set<UUID>> nodesTbl;

    /**
     * @param ignite Ignite.
     * @param txMgr Transactions manager.
     */
    public AgentsRepository(Ignite ignite, TransactionManager txMgr) {
        this.ignite = ignite;
        this.txMgr = txMgr;

        nodesTbl = ignite.getOrCreateCache("wc_agents");
    }

    /**
     * Record that this console node serves the agent.
     *
     * @param key Agent key.
     */
    public void add(AgentKey key) {
        txMgr.doInTransaction(() -> {
            Set<UUID> nids = nodesTbl.get(key);

            if (nids == null)
                nids = new HashSet<>();

            if (nids.add(ignite.cluster().localNode().id()))
                nodesTbl.put(key, nids);
        });
    }

    /**
     * @param key Agent key.
     * @return Oldest live console node that serves the agent or {@code null}.
     */
    public ClusterNode oldest(AgentKey key) {
        Set<UUID> nids = nodesTbl.get(key);

        return nids == null ? null : ignite.cluster().forNodeIds(nids).forOldest().node();
    }
}
