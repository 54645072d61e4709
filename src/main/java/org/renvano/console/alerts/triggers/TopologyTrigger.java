package org.renvano.console.alerts.triggers;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.websocket.TopologySnapshot;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;
import org.renvano.console.dto.NodeType;

/**
 * Trigger of an alert on a change of the cluster topology.
 */
public abstract class TopologyTrigger {
    /**
     * @param alert Alert.
     * @param oldTop Old topology.
     * @param newTop New topology.
     * @return Events of the alert.
     */
    public abstract Stream<AlertEvent> process(Alert alert, TopologySnapshot oldTop, TopologySnapshot newTop);

    /**
     * @param alert Alert.
     * @param top Topology.
     * @return IDs of the nodes of the types that the alert watches.
     */
    protected static Set<UUID> nodes(Alert alert, TopologySnapshot top) {
        return top.getNodes().entrySet().stream()
            .filter(e -> alert.getNodeTypes().contains(e.getValue() ? NodeType.CLIENT : NodeType.SERVER))
            .map(Map.Entry::getKey)
            .collect(Collectors.toSet());
    }

    /**
     * @param alert Alert.
     * @param top New topology.
     * @param param Name of the parameter.
     * @param val Value of the parameter.
     * @return Event of the alert.
     */
    protected static AlertEvent event(Alert alert, TopologySnapshot top, String param, Object val) {
        AlertEvent evt = new AlertEvent(UUID.randomUUID());
        Map<String, Object> params = new HashMap<>();

        params.put(param, val);

        evt.setAlert(alert.getId());
        evt.setKind(alert.getKind());
        evt.setCluster(top.getId());
        evt.setMessage(WebConsoleMessageSource.getAccessor()
            .getMessage("alert." + alert.getKind(), new Object[] {String.valueOf(val), top.getName()}));
        evt.setTimestamp(System.currentTimeMillis());
        evt.setParams(params);
        evt.setEmail(alert.isEmail());
        evt.setSms(alert.isSms());

        return evt;
    }
}
