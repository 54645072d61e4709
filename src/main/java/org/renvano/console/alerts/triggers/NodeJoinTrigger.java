/*
 * Emits one event for each node of a watched type that is in the new topology and not in the old
 * one. Each event has param "nid" set to that node's ID.
 */
package org.renvano.console.alerts.triggers;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.ignite.console.websocket.TopologySnapshot;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;

/**
 * An event for each watched node that joined the cluster.
 */
public class NodeJoinTrigger extends TopologyTrigger {
    /** {@inheritDoc} */
    @Override public Stream<AlertEvent> process(Alert alert, TopologySnapshot oldTop, TopologySnapshot newTop) {
        Set<UUID> old = nodes(alert, oldTop);

        // The old set is built once, outside the filter. Example: old {A}, new {A, B} gives a
        // single event, for B.
        return nodes(alert, newTop).stream().filter(nid -> !old.contains(nid)).map(nid -> event(alert, newTop, "nid", nid));
    }
}
