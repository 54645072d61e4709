package org.apache.ignite.console.web.socket;

import org.springframework.stereotype.Service;

/**
 * Service for transitions of messages between agents and browsers.
 */
@Service
public class TransitionService {
}
