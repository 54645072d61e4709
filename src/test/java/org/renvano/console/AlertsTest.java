/*
 * Checks topology alerts end to end, and the triggers and the Nexmo SMS service on their own. The
 * end-to-end test runs an agent client over the /agents WebSocket, then waits for the mail server
 * and the Nexmo stub started by the base class. The trigger tests build alerts with min and max 2
 * and topologies where only C1 is a client, then pass each trigger a previous and a current
 * snapshot. Nexmo stub messages are shared by all tests, so the mail-down test removes what it
 * sent.
 */
package org.renvano.console;

import com.nexmo.client.NexmoClient;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.util.GreenMailUtil;
import org.apache.ignite.Ignite;
import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.services.MailService;
import org.apache.ignite.console.websocket.TopologySnapshot;
import org.junit.Test;
import org.renvano.console.alerts.triggers.NodeJoinTrigger;
import org.renvano.console.alerts.triggers.NodeLeftTrigger;
import org.renvano.console.alerts.triggers.TopMaxTrigger;
import org.renvano.console.alerts.triggers.TopMinTrigger;
import org.renvano.console.config.SmsProperties;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;
import org.renvano.console.dto.AlertKind;
import org.renvano.console.dto.NodeType;
import org.renvano.console.notification.AlertNotification;
import org.renvano.console.services.ISmsService;
import org.renvano.console.services.NexmoSmsService;
import org.renvano.console.services.RenvaNoNotificationService;
import org.renvano.stubs.AgentStandIn;
import org.renvano.stubs.NexmoStandIn;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.mail.javamail.JavaMailSenderImpl;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Topology alerts: from the agent to the mail and the SMS.
 */
public class AlertsTest extends AbstractConsoleTest {
    /** */
    private static final UUID S1 = UUID.randomUUID();

    /** */
    private static final UUID S2 = UUID.randomUUID();

    /** */
    private static final UUID S3 = UUID.randomUUID();

    /** Client node. */
    private static final UUID C1 = UUID.randomUUID();

    /** */
    @LocalServerPort
    private int port;

    /** */
    @Autowired
    private Ignite ignite;

    /** */
    @Autowired
    private AccountsRepository accountsRepo;

    /** */
    @Autowired
    private ISmsService smsSrv;

    /**
     * The agent reports a demo cluster and a real one where a node joins: only the enabled NODE_JOIN alert of the real
     * cluster fires, its event goes out by mail and SMS.
     */
    @Test
    public void testTopologyAlerts() throws Exception {
        // Demo cluster with the single server node S1; the flag is false because, as in top(),
        // true marks a client.
        String demo = "{\"id\":\"demo\",\"name\":\"Demo\",\"demo\":true,\"nodes\":{\"" + S1 + "\":false}}";

        // The agent sends four topologies in order: the demo, the demo with server S2 added, then
        // two topologies from files. The demo also gains a node, but only the alert of the real
        // cluster is expected to fire.
        AgentStandIn.run("ws://localhost:" + port + "/agents", "ann-token", Arrays.asList(demo,
            demo.replace("false}", "false,\"" + S2 + "\":false}"), read("stubs/top1.json"), read("stubs/top2.json")));

        // Waits up to 10 seconds for the first mail.
        assertTrue(mail.waitForIncomingEmail(10_000, 1));

        // The SMS can arrive after the mail, so this polls the stub up to 100 times at 100 ms,
        // about 10 seconds in all.
        for (int i = 0; i < 100 && nexmo.msgs.isEmpty(); i++)
            Thread.sleep(100);

        MimeMessage msg = mail.getReceivedMessages()[0];

        assertEquals("ann@renvano.io", msg.getAllRecipients()[0].toString());
        // The body must name the node that joined between the two file topologies and the cluster
        // name in quotes.
        assertTrue(GreenMailUtil.getBody(msg).contains("00000000-0000-0000-0000-0000000000b2 joined cluster \"Production\""));
        assertEquals("+15550001", nexmo.msgs.get(0).get("to"));
        assertTrue(nexmo.msgs.get(0).get("text").contains("00000000-0000-0000-0000-0000000000b2"));

        UUID annId = accountsRepo.getByEmail("ann@renvano.io").getId();

        // saveEvents merges each new batch into the account's stored map, so this counts every
        // event kept for the account, not only one batch.
        assertEquals(3, ignite.<UUID, Map<UUID, AlertEvent>>cache("wc_alert_events").get(annId).size());
    }

    /** With the mail server down, each event of the batch still goes out by SMS. */
    @Test
    public void testMailServerDown() {
        JavaMailSenderImpl down = new JavaMailSenderImpl();
        List<AlertEvent> evts = Arrays.asList(new AlertEvent(UUID.randomUUID()), new AlertEvent(UUID.randomUUID()));

        down.setHost("localhost");
        // Nothing listens on port 1 of localhost, so every mail send through this sender fails.
        down.setPort(1);

        // Both events ask for mail and SMS, so the SMS path is reached even though mail fails.
        for (AlertEvent evt : evts) {
            evt.setMessage("Mail down " + evt.getId());
            evt.setEmail(true);
            evt.setSms(true);
        }

        // The service is built by hand with the failing mail sender and the context's SMS service,
        // leaving the mail setup of the context untouched.
        new RenvaNoNotificationService(accountsRepo, new MailService(down), smsSrv)
            .sendAlert(accountsRepo.getByEmail("ann@renvano.io").getId(), evts);

        // Both SMS must arrive, so a mail failure doesn't stop the SMS of the same batch. The
        // filter on the text skips messages left by other tests.
        assertEquals(2, nexmo.msgs.stream().filter(m -> m.get("text").contains("Mail down")).count());

        // Clears the shared list so later tests that read its first message see only their own.
        nexmo.msgs.clear();
    }

    /** Node join and left: the watched nodes that changed, nothing for other node types or no change. */
    @Test
    public void testNodeTriggers() {
        Alert alert = alert(AlertKind.NODE_JOIN, NodeType.SERVER);
        // The alert watches servers only. From {S1} to {S1, S2, C1}, S2 joins and the client C1 is
        // ignored, so exactly one event with nid S2 results.
        List<AlertEvent> evts = new NodeJoinTrigger().process(alert, top(S1), top(S1, S2, C1)).collect(Collectors.toList());

        assertEquals(1, evts.size());
        assertEquals(singletonMap("nid", S2), evts.get(0).getParams());
        assertEquals(alert.getId(), evts.get(0).getAlert());
        assertTrue(evts.get(0).isEmail() && evts.get(0).getMessage().contains(S2.toString()));
        // Only the client joined, so there is no event; on the next line nothing changes, so again
        // there is none.
        assertEquals(0, new NodeJoinTrigger().process(alert, top(S1), top(S1, C1)).count());
        assertEquals(0, new NodeJoinTrigger().process(alert, top(S1), top(S1)).count());

        alert = alert(AlertKind.NODE_LEFT, NodeType.SERVER, NodeType.CLIENT);

        // This alert watches both types, so the client C1 leaving yields an event with its ID.
        assertEquals(singletonMap("nid", C1), new NodeLeftTrigger().process(alert, top(S1, C1), top(S1)).findFirst().get().getParams());
        // A node was added, not removed, so no left event results.
        assertEquals(0, new NodeLeftTrigger().process(alert, top(S1), top(S1, S2)).count());
    }

    /** Min and max: an event when the count crosses the bound, nothing for other node types or no crossing. */
    @Test
    public void testCountTriggers() {
        Alert alert = alert(AlertKind.TOP_MIN, NodeType.SERVER);

        // With min 2, the servers go from 2 to 1 and cross below the bound, giving one event with
        // min 2.
        assertEquals(singletonMap("min", 2), new TopMinTrigger().process(alert, top(S1, S2), top(S1)).findFirst().get().getParams());
        // The servers stay at 1, since only a client was added, so no crossing happens and there
        // is no event.
        assertEquals(0, new TopMinTrigger().process(alert, top(S1), top(S1, C1)).count());
        assertEquals(0, new TopMinTrigger().process(alert, top(S1, S2), top(S1, S2, S3)).count());

        alert = alert(AlertKind.TOP_MAX, NodeType.SERVER);

        // With max 2, the servers go from 2 to 3 and cross above the bound, giving one event with
        // max 2.
        assertEquals(singletonMap("max", 2), new TopMaxTrigger().process(alert, top(S1, S2), top(S1, S2, S3)).findFirst().get().getParams());
        assertEquals(0, new TopMaxTrigger().process(alert, top(S1, S2), top(S1, S2, C1)).count());
        // The count is already above max before and after, so nothing crosses and there is no
        // event.
        assertEquals(0, new TopMaxTrigger().process(alert, top(S1, S2, S3), top(S1, S2, S3)).count());
    }

    /** Nexmo SMS service skips a recipient without phone and returns normally on a refusal. */
    @Test
    public void testNexmoSmsService() throws Exception {
        // A separate Nexmo stub on port 0, so its messages stay apart from the shared one.
        NexmoStandIn srv = new NexmoStandIn(0, "key", "secret");
        SmsProperties props = new SmsProperties();
        AlertEvent evt = new AlertEvent(UUID.randomUUID());

        props.setBaseUri(srv.baseUri());
        evt.setMessage("msg");

        // The recipient has no phone, so the message must be skipped before any request is made.
        new NexmoSmsService(new NexmoClient.Builder().apiKey("key").apiSecret("secret").httpConfig(props.httpConfig()).build(), props)
            .send(new AlertNotification("n/a", new Account("np@test.io", "h", "N", "P", null, null, null), evt));
        // The wrong secret makes the request be refused; send must return normally, since an
        // exception would fail the test.
        new NexmoSmsService(new NexmoClient.Builder().apiKey("key").apiSecret("bad").httpConfig(props.httpConfig()).build(), props)
            .send(new AlertNotification("n/a", new Account("p@test.io", "h", "N", "P", "+1555", null, null), evt));

        // Neither call may leave a message at the stub.
        assertTrue(srv.msgs.isEmpty());
    }

    /**
     * @param kind Kind.
     * @param types Node types.
     * @return Enabled alert with email, min 2 and max 2.
     */
    private static Alert alert(AlertKind kind, NodeType... types) {
        Alert alert = new Alert(UUID.randomUUID());

        alert.setKind(kind);
        // EnumSet.copyOf throws IllegalArgumentException for an empty list, so every caller passes
        // at least one node type.
        alert.setNodeTypes(EnumSet.copyOf(Arrays.asList(types)));
        alert.setMin(2);
        alert.setMax(2);
        alert.setEnabled(true);
        alert.setEmail(true);

        return alert;
    }

    /**
     * @param nids Node IDs, {@link #C1} is a client.
     * @return Topology snapshot.
     */
    private static TopologySnapshot top(UUID... nids) {
        TopologySnapshot top = new TopologySnapshot();
        Map<UUID, Boolean> nodes = new HashMap<>();

        for (UUID nid : nids)
            nodes.put(nid, nid.equals(C1));

        // Every snapshot uses the same cluster ID and name, so the triggers compare two states of
        // one cluster.
        top.setId("c1");
        top.setName("C1");
        top.setNodes(nodes);

        return top;
    }

    /**
     * @param file File.
     * @return Its text.
     */
    private static String read(String file) throws Exception {
        // The path is relative to the working directory of the test run.
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
