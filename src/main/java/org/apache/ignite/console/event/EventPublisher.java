package org.apache.ignite.console.event;

import org.springframework.stereotype.Service;

/**
 * Service to publish events.
 */
@Service
public class EventPublisher {
}
