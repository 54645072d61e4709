/*
 * Maps the agents service as the WebSocket handler for the "/agents" path, so that agents can
 * connect to it.
 */
package org.apache.ignite.console.web.socket;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

/**
 * Registers the agents WebSocket endpoint.
 */
@Configuration
@EnableWebSocket
public class AgentsWebSocketConfiguration implements WebSocketConfigurer {
    /** */
    private final AgentsService agentsSrvc;

    /**
     * @param agentsSrvc Service for agents.
     */
    public AgentsWebSocketConfiguration(AgentsService agentsSrvc) {
        this.agentsSrvc = agentsSrvc;
    }

    /** {@inheritDoc} */
    @Override public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        // Security leaves "/agents" open to everyone, so the handler's token handshake is the only
        // check an agent connection gets.
        registry.addHandler(agentsSrvc, "/agents");
    }
}
