/*
 * Stand-in for a web agent, not the real agent: connects to the console's /agents WebSocket, sends the handshake with
 * the token that it is given, then the topology snapshots that it is given, one by one.
 */
package org.renvano.stubs;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/** Web agent stand-in. */
public class AgentStandIn {
    /**
     * @param uri URI of the console's agents endpoint.
     * @param token Account token.
     * @param tops Topology snapshots in JSON.
     * @throws Exception If failed.
     */
    public static void run(String uri, String token, List<String> tops) throws Exception {
        WebSocketSession ses = new StandardWebSocketClient().doHandshake(new TextWebSocketHandler(), uri).get(10, TimeUnit.SECONDS);

        ses.sendMessage(new TextMessage("{\"eventType\":\"agent:handshake\",\"payload\":{\"tokens\":[\"" + token + "\"]}}"));

        for (String top : tops)
            ses.sendMessage(new TextMessage("{\"eventType\":\"cluster:topology\",\"payload\":" + top + "}"));

        ses.close();
    }

    /**
     * @param args URI, token and files of topology snapshots.
     * @throws Exception If failed.
     */
    public static void main(String[] args) throws Exception {
        List<String> tops = new ArrayList<>();

        for (int i = 2; i < args.length; i++)
            tops.add(new String(Files.readAllBytes(Paths.get(args[i])), StandardCharsets.UTF_8));

        run(args[0], args[1], tops);
    }
}
