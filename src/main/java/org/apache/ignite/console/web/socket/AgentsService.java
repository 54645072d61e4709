package org.apache.ignite.console.web.socket;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.websocket.TopologySnapshot;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.TextWebSocketHandler;

import static org.apache.ignite.console.utils.Utils.MAPPER;

/**
 * Service for agents: reads the handshake and the topology snapshots that agents send.
 */
public class AgentsService extends TextWebSocketHandler {
    /** */
    protected final AccountsRepository accRepo;

    /** */
    protected final AgentsRepository agentsRepo;

    /** */
    protected final ClustersRepository clustersRepo;

    /** Account IDs of the agents by WebSocket session ID. */
    private final Map<String, Set<UUID>> agents = new ConcurrentHashMap<>();

    /**
     * @param accRepo Accounts repository.
     * @param agentsRepo Agents repository.
     * @param clustersRepo Clusters repository.
     * @param transitionSrvc Transitions service.
     */
    public AgentsService(
        AccountsRepository accRepo,
        AgentsRepository agentsRepo,
        ClustersRepository clustersRepo,
        TransitionService transitionSrvc
    ) {
        this.accRepo = accRepo;
        this.agentsRepo = agentsRepo;
        this.clustersRepo = clustersRepo;
    }

    /** {@inheritDoc} */
    @Override protected void handleTextMessage(WebSocketSession ses, TextMessage msg) throws Exception {
        JsonNode evt = MAPPER.readTree(msg.getPayload());
        JsonNode payload = evt.get("payload");

        if ("agent:handshake".equals(evt.path("eventType").asText())) {
            Set<UUID> accIds = accRepo.getAccountIdsByTokens(
                MAPPER.convertValue(payload.get("tokens"), new TypeReference<Set<String>>() {}));

            if (accIds.isEmpty())
                ses.close(CloseStatus.POLICY_VIOLATION.withReason(
                    WebConsoleMessageSource.getAccessor().getMessage("err.agent-invalid-tokens")));
            else
                agents.put(ses.getId(), accIds);
        }
        else if ("cluster:topology".equals(evt.path("eventType").asText()) && agents.containsKey(ses.getId()))
            updateTopology(agents.get(ses.getId()), MAPPER.treeToValue(payload, TopologySnapshot.class));
    }

    /** {@inheritDoc} */
    @Override public void afterConnectionClosed(WebSocketSession ses, CloseStatus status) {
        agents.remove(ses.getId());
    }

    /**
     * @param accIds Account IDs of the agent.
     * @param newTop New cluster topology.
     * @return Old cluster topology or {@code null}.
     */
    protected TopologySnapshot updateTopology(Set<UUID> accIds, TopologySnapshot newTop) {
        for (UUID accId : accIds)
            agentsRepo.add(new AgentKey(accId, newTop.getId()));

        return clustersRepo.getAndPut(newTop);
    }
}
