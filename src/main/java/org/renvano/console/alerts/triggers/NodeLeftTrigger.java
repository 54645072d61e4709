/*
 * Emits one event for each node of a watched type that is in the old topology and absent from the
 * new one. Each event names the new topology's cluster.
 */
package org.renvano.console.alerts.triggers;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import org.apache.ignite.console.websocket.TopologySnapshot;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;

/**
 * An event for each watched node that left the cluster.
 */
public class NodeLeftTrigger extends TopologyTrigger {
    /** {@inheritDoc} */
    @Override public Stream<AlertEvent> process(Alert alert, TopologySnapshot oldTop, TopologySnapshot newTop) {
        Set<UUID> cur = nodes(alert, newTop);

        // This mirrors the join trigger with the roles swapped. Example: old {A, B}, new {A} gives
        // a single event, for A.
        return nodes(alert, oldTop).stream().filter(nid -> !cur.contains(nid)).map(nid -> event(alert, newTop, "nid", nid));
    }
}
