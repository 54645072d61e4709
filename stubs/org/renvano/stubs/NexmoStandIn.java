/*
 * Stand-in for the Nexmo SMS API, not the real service: takes POST /sms/json with the form fields that the Nexmo client
 * sends (api_key, api_secret, from, to, text), answers wrong credentials with the API's status 4, else status 0 with a
 * new message ID, and prints each message that it took.
 */
package org.renvano.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.util.StreamUtils;

/** Nexmo SMS API stand-in. */
public class NexmoStandIn {
    /** Messages taken, their form fields by name. */
    public final List<Map<String, String>> msgs = new CopyOnWriteArrayList<>();

    /** */
    private final HttpServer srv;

    /**
     * @param port Port, 0 for any free one.
     * @param apiKey API key.
     * @param apiSecret API secret.
     * @throws IOException If failed.
     */
    public NexmoStandIn(int port, String apiKey, String apiSecret) throws IOException {
        srv = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);

        srv.createContext("/sms/json", exchange -> {
            Map<String, String> form = new HashMap<>();

            for (String pair : StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);

                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }

            String res = "{\"message-count\":\"1\",\"messages\":[{\"status\":\"4\",\"error-text\":\"Bad Credentials\"}]}";

            if (apiKey.equals(form.get("api_key")) && apiSecret.equals(form.get("api_secret"))) {
                msgs.add(form);

                System.out.println("SMS from " + form.get("from") + " to " + form.get("to") + ": " + form.get("text"));

                res = "{\"message-count\":\"1\",\"messages\":[{\"to\":\"" + form.get("to") + "\",\"message-id\":\"" +
                    UUID.randomUUID() + "\",\"status\":\"0\"}]}";
            }

            byte[] body = res.getBytes(StandardCharsets.UTF_8);

            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });

        srv.start();
    }

    /**
     * @return Base URI of the stand-in.
     */
    public String baseUri() {
        return "http://127.0.0.1:" + srv.getAddress().getPort();
    }

    /**
     * @param args Port, API key and API secret.
     * @throws Exception If failed.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("Nexmo stand-in at " + new NexmoStandIn(Integer.parseInt(args[0]), args[1], args[2]).baseUri());

        Thread.currentThread().join();
    }
}
