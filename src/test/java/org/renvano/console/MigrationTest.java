/*
 * Checks migrated data in two ways: through the REST API as the migrated accounts, and directly in
 * the Ignite caches and repositories that Spring injects. Each test covers one kind of record:
 * accounts, the plugin, alerts with their events, and snapshot catalog messages. The tests only
 * read records from the migrated data and never write their own.
 */
package org.renvano.console;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.cache.Cache;

import org.apache.ignite.Ignite;
import org.apache.ignite.cache.query.ScanQuery;
import org.apache.ignite.console.json.JsonObject;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.utils.Utils;
import org.junit.Test;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;
import org.renvano.console.dto.NodeType;
import org.renvano.console.dto.RenvaNoPlugin;
import org.renvano.console.dto.SnapshotsCatalogMessage;
import org.renvano.console.repositories.AlertsRepository;
import org.springframework.beans.factory.annotation.Autowired;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.http.HttpMethod.GET;

/**
 * Migration of stubs/mongo-data.json at the start of the console.
 */
public class MigrationTest extends AbstractConsoleTest {
    /** */
    @Autowired
    private Ignite ignite;

    /** */
    @Autowired
    private AccountsRepository accountsRepo;

    /** */
    @Autowired
    private AlertsRepository alertsRepo;

    /** Migrated accounts sign in with their RenvaNo fields, missing ones take their defaults. */
    @Test
    public void testAccounts() {
        // Credentials are passed to call in the email:password form, and the /api/v1/user body is
        // parsed into a JsonObject so that single fields can be compared.
        JsonObject ann = Utils.fromJson(call("ann@renvano.io:ann-pass", GET, "/api/v1/user", null).getBody());

        assertEquals("Banking", ann.get("industry"));
        assertEquals(true, ann.get("permitEmailContact"));
        assertEquals(true, ann.get("admin"));
        assertEquals("ann-token", ann.get("token"));

        JsonObject bob = Utils.fromJson(call("bob@renvano.io:bob-pass", GET, "/api/v1/user", null).getBody());

        assertEquals("Bob", bob.get("firstName"));
        // Bob has no industry, so it reads back as null, while his two contact flags read back as
        // false rather than null.
        assertNull(bob.get("industry"));
        assertEquals(false, bob.get("permitEmailContact"));
        assertEquals(false, bob.get("permitPhoneContact"));
    }

    /** The plugin of the migrated cluster is served to its owner. */
    @Test
    public void testPlugin() {
        // The plugin ID is not known in advance, so the cache is scanned and the first plugin
        // whose JSON contains "/snapshots" is taken; get() throws if none matches.
        RenvaNoPlugin plugin = ignite.<Object, RenvaNoPlugin>cache("wc_renvano_plugins").query(new ScanQuery<Object, RenvaNoPlugin>())
            .getAll().stream().map(Cache.Entry::getValue).filter(p -> p.json().contains("/snapshots")).findFirst().get();

        JsonObject json = Utils.fromJson(call("ann@renvano.io:ann-pass", GET, "/api/v1/renvano/" + plugin.getId(), null).getBody());

        assertEquals("/snapshots", ((Map)json.get("snapshots")).get("folder"));
        assertEquals(plugin.getId().toString(), json.get("id"));
        // Bob does not own this cluster and gets "{}" rather than an error, the same answer as for
        // an unknown ID.
        assertEquals("{}", call("bob@renvano.io:bob-pass", GET, "/api/v1/renvano/" + plugin.getId(), null).getBody());
    }

    /** Alerts take their notifications, events are linked to their alerts with params by kind. */
    @Test
    public void testAlerts() {
        UUID annId = accountsRepo.getByEmail("ann@renvano.io").getId();
        // Alerts are keyed by ID so that each event can find its alert below; toMap throws on a
        // duplicate ID.
        Map<UUID, Alert> alerts = alertsRepo.loadAlerts(annId).stream().collect(Collectors.toMap(Alert::getId, a -> a));

        assertEquals(2, alerts.size());

        for (Alert alert : alerts.values()) {
            assertEquals(EnumSet.of(NodeType.SERVER, NodeType.CLIENT), alert.getNodeTypes());
            assertTrue(alert.isEmail());
            // Each alert's SMS flag must equal its enabled flag, so an enabled alert has SMS on
            // and a disabled one has it off.
            assertEquals(alert.isEnabled(), alert.isSms());
        }

        // Events are held per account: the cache maps Ann's ID to a map of UUID to event. If she
        // had no entry, get would return null and values() would throw.
        Collection<AlertEvent> evts = ignite.<UUID, Map<UUID, AlertEvent>>cache("wc_alert_events").get(annId).values();

        for (AlertEvent evt : evts)
            assertEquals(evt.getKind(), alerts.get(evt.getAlert()).getKind());

        List<Map<String, Object>> params = evts.stream().map(AlertEvent::getParams).collect(Collectors.toList());

        // contains uses map equality, and the literal 1 is boxed as an Integer, so the migrated
        // "max" must read back as an Integer, not a Long.
        assertTrue(params.contains(singletonMap("nid", "n1")));
        assertTrue(params.contains(singletonMap("max", 1)));
    }

    /** Catalog messages are stored, numbers of any type read, an empty stack trace stays null. */
    @Test
    public void testSnapshotsCatalog() {
        // Messages from the "prod" cluster are keyed by state; toMap throws if two share a state,
        // so the three states must differ.
        Map<String, SnapshotsCatalogMessage> msgs = ignite.<Object, SnapshotsCatalogMessage>cache("wc_snapshots_catalog")
            .query(new ScanQuery<Object, SnapshotsCatalogMessage>()).getAll().stream().map(Cache.Entry::getValue)
            .filter(m -> "prod".equals(m.getClusterName())).collect(Collectors.toMap(SnapshotsCatalogMessage::getState, m -> m));

        assertEquals(3, msgs.size());
        // This is null, not an empty list, while the FAILED message keeps its single stack trace
        // entry.
        assertNull(msgs.get("FINISHED").getStackTrace());
        assertEquals(1, msgs.get("FAILED").getStackTrace().size());
        assertEquals(101L, msgs.get("FAILED").getSnapshotId());
        assertEquals(1577836900000L, msgs.get("FAILED").getTimestamp());
        // List equality depends on order, so the dependent IDs must come back as 99 then 98.
        assertEquals(Arrays.asList(99L, 98L), msgs.get("FINISHED").getDependentSnapshotIds());
    }
}
