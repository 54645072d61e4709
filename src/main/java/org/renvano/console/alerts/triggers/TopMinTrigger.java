package org.renvano.console.alerts.triggers;

import java.util.stream.Stream;

import org.apache.ignite.console.websocket.TopologySnapshot;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;

/**
 * An event when the count of watched nodes falls below the minimum.
 */
public class TopMinTrigger extends TopologyTrigger {
    /** {@inheritDoc} */
    @Override public Stream<AlertEvent> process(Alert alert, TopologySnapshot oldTop, TopologySnapshot newTop) {
        if (nodes(alert, oldTop).size() >= alert.getMin() && nodes(alert, newTop).size() < alert.getMin())
            return Stream.of(event(alert, newTop, "min", alert.getMin()));

        return Stream.empty();
    }
}
