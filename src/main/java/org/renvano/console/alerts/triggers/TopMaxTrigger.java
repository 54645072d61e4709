package org.renvano.console.alerts.triggers;

import java.util.stream.Stream;

import org.apache.ignite.console.websocket.TopologySnapshot;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;

/**
 * An event when the count of watched nodes rises above the maximum.
 */
public class TopMaxTrigger extends TopologyTrigger {
    /** {@inheritDoc} */
    @Override public Stream<AlertEvent> process(Alert alert, TopologySnapshot oldTop, TopologySnapshot newTop) {
        if (nodes(alert, oldTop).size() <= alert.getMax() && nodes(alert, newTop).size() > alert.getMax())
            return Stream.of(event(alert, newTop, "max", alert.getMax()));

        return Stream.empty();
    }
}
