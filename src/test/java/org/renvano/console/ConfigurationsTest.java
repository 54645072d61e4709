/*
 * Saves plugin JSON under two random cluster IDs as one account, then reads it back through the
 * call and headers helpers of AbstractConsoleTest. Bodies sent with single quotes come back as
 * standard double-quoted JSON.
 */
package org.renvano.console;

import java.util.UUID;

import org.junit.Test;
import org.springframework.http.HttpHeaders;

import static org.junit.Assert.assertEquals;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.PUT;

/**
 * RenvaNo plugin configurations API.
 */
public class ConfigurationsTest extends AbstractConsoleTest {
    /** Saved plugins come back for their clusters, another account, the demo key and another cluster see nothing. */
    @Test
    public void testPluginConfiguration() {
        signUp("cfg@test.io");
        signUp("other@test.io");

        String path1 = "/api/v1/renvano/" + UUID.randomUUID();
        String path2 = "/api/v1/renvano/" + UUID.randomUUID();

        assertEquals(200, call("cfg@test.io:pw", PUT, path1, "{'snapshots':{'enabled':true}}").getStatusCodeValue());
        assertEquals(200, call("cfg@test.io:pw", PUT, path2, "{'list':[1,2]}").getStatusCodeValue());
        assertEquals("{\"snapshots\":{\"enabled\":true}}", call("cfg@test.io:pw", GET, path1, null).getBody());
        assertEquals("{\"list\":[1,2]}", call("cfg@test.io:pw", GET, path2, null).getBody());
        assertEquals("{}", call("other@test.io:pw", GET, path1, null).getBody());
        // A cluster ID that was never saved gives "{}", not an error status.
        assertEquals("{}", call("cfg@test.io:pw", GET, "/api/v1/renvano/" + UUID.randomUUID(), null).getBody());

        HttpHeaders demo = headers("cfg@test.io:pw");

        // The demoMode header is set on the owner's own credentials, yet it still hides the plugin
        // saved under path1.
        demo.set("demoMode", "true");

        assertEquals("{}", call(demo, GET, path1, null).getBody());
    }
}
