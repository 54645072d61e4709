/*
 * Extends agent topology handling so that each topology update of a known, non-demo cluster also
 * evaluates the account's topology alerts. The constructor registers one trigger per topology
 * alert kind in a static map. updateTopology first lets the base class store the new snapshot.
 * Then, for each account, only the cluster node that is oldest for that account's agent runs the
 * enabled alerts through their triggers and sends the resulting events to the user.
 */
package org.renvano.console.web.socket;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.ignite.Ignite;
import org.apache.ignite.cluster.ClusterNode;
import org.apache.ignite.console.dto.AbstractDto;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.web.socket.AgentKey;
import org.apache.ignite.console.web.socket.AgentsRepository;
import org.apache.ignite.console.web.socket.AgentsService;
import org.apache.ignite.console.web.socket.ClustersRepository;
import org.apache.ignite.console.web.socket.TransitionService;
import org.apache.ignite.console.web.socket.UserKey;
import org.apache.ignite.console.websocket.TopologySnapshot;
import org.apache.ignite.internal.util.typedef.F;
import org.apache.ignite.internal.util.typedef.internal.U;
import org.renvano.console.alerts.triggers.NodeJoinTrigger;
import org.renvano.console.alerts.triggers.NodeLeftTrigger;
import org.renvano.console.alerts.triggers.TopMaxTrigger;
import org.renvano.console.alerts.triggers.TopMinTrigger;
import org.renvano.console.alerts.triggers.TopologyTrigger;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;
import org.renvano.console.dto.AlertKind;
import org.renvano.console.services.AlertsService;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

/**
 * Service for agents processing.
 */
@Service
@Primary
public class RenvaNoAgentsService extends AgentsService {
    /** Topology triggers. */
    private static final Map<AlertKind, TopologyTrigger> topTriggers = U.newHashMap(4);

    /** Alerts service. */
    private AlertsService alertsSvc;

    /** Ignite instance. */
    private Ignite ignite;

    /**
     * Create service.
     *
     * @param ignite Ignite.
     * @param accRepo Accounts repository.
     * @param agentsRepo Agents repository.
     * @param clustersRepo Cluster repositories.
     * @param transitionSrvc Transitions service.
     * @param alertsSvc Alerts service.
     */
    public RenvaNoAgentsService(
        Ignite ignite,
        AccountsRepository accRepo,
        AgentsRepository agentsRepo,
        ClustersRepository clustersRepo,
        TransitionService transitionSrvc,
        AlertsService alertsSvc
    ) {
        super(accRepo, agentsRepo, clustersRepo, transitionSrvc);

        this.alertsSvc = alertsSvc;
        this.ignite = ignite;

        // The map is static, so every construction replaces these four entries with fresh
        // triggers; each kind in BASED_ON_TOPOLOGY needs an entry here, since a missing one makes
        // the get in updateTopology return null and fail the stream.
        topTriggers.put(AlertKind.NODE_JOIN, new NodeJoinTrigger());
        topTriggers.put(AlertKind.NODE_LEFT, new NodeLeftTrigger());
        topTriggers.put(AlertKind.TOP_MIN, new TopMinTrigger());
        topTriggers.put(AlertKind.TOP_MAX, new TopMaxTrigger());
    }

    /**
     * Update topology and fire topology based alerts on the oldest node.
     *
     * @param accIds Accounts IDs.
     * @param newTop New cluster topology.
     * @return Old cluster topology.
     */
    @Override
    protected TopologySnapshot updateTopology(Set<UUID> accIds, TopologySnapshot newTop) {
        // The base call returns the previous snapshot, which may be null, and then nothing is
        // compared.
        TopologySnapshot oldTop = super.updateTopology(accIds, newTop);

        // Alerts compare two snapshots with the same cluster id; a demo cluster, a first snapshot
        // or a changed id skips alerting.
        if (!newTop.isDemo() && oldTop != null && oldTop.getId().equals(newTop.getId())) {
            for (UUID accId : accIds) {
                ClusterNode oldestNode = agentsRepo.oldest(new AgentKey(accId, newTop.getId()));

                // Only the oldest node for this agent key evaluates the alerts, so one node, not
                // each node, sends the events.
                if (ignite.cluster().localNode().equals(oldestNode)) {
                    // Each trigger may emit several events per alert; toMap keys them by event id
                    // and throws IllegalStateException on a duplicate id.
                    Map<UUID, AlertEvent> map = alertsSvc.loadAlerts(accId).stream()
                        .filter(a -> AlertKind.BASED_ON_TOPOLOGY.contains(a.getKind()))
                        .filter(Alert::isEnabled)
                        .flatMap(alert -> topTriggers.get(alert.getKind()).process(alert, oldTop, newTop))
                        .collect(Collectors.toMap(AbstractDto::getId, Function.identity()));

                    // An empty result sends nothing.
                    if (!F.isEmpty(map))
                        alertsSvc.sendEvents(new UserKey(accId, false), map);
                }
            }
        }

        return oldTop;
    }
}
