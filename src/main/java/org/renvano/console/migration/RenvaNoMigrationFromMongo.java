/*
 * Copies data from a MongoDB database into the console's repositories. It extends the base
 * migration with the extended account type, a plugin configuration per cluster, alerts with their
 * events, and snapshot catalog messages. The base class drives the run, and this class hooks in by
 * overriding migrateAccounts, createAccount, migrateAccountObjects and migrateCluster, calling
 * each super method before or after its own step. Alerts are migrated before their events because
 * events find their new alert UUID through a map filled while the alerts are read.
 */
package org.renvano.console.migration;

import com.mongodb.client.MongoCollection;
import com.mongodb.client.MongoCursor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.migration.MigrateUtils;
import org.apache.ignite.console.migration.MigrationFromMongo;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.repositories.ActivitiesRepository;
import org.apache.ignite.console.repositories.NotebooksRepository;
import org.apache.ignite.console.tx.TransactionManager;
import org.apache.ignite.console.utils.Utils;
import org.apache.ignite.console.web.model.ConfigurationKey;
import org.apache.ignite.internal.util.typedef.F;
import org.bson.Document;
import org.bson.types.ObjectId;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;
import org.renvano.console.dto.AlertKind;
import org.renvano.console.dto.RenvaNoAccount;
import org.renvano.console.dto.RenvaNoPlugin;
import org.renvano.console.dto.NodeType;
import org.renvano.console.dto.SnapshotsCatalogMessage;
import org.renvano.console.repositories.AlertsRepository;
import org.renvano.console.repositories.RenvaNoConfigurationsRepository;
import org.renvano.console.services.SnapshotsCatalogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

import static com.mongodb.client.model.Filters.eq;
import static com.mongodb.client.model.Filters.in;
import static com.mongodb.client.model.Sorts.ascending;
import static com.mongodb.client.model.Sorts.orderBy;
import static org.apache.ignite.console.migration.MigrateUtils.asListOfLongs;
import static org.apache.ignite.console.migration.MigrateUtils.getDocument;
import static org.apache.ignite.console.migration.MigrateUtils.getInteger;
import static org.apache.ignite.console.migration.MigrateUtils.getLong;

/**
 * Migration from MongoDB.
 */
@Primary
@Service
public class RenvaNoMigrationFromMongo extends MigrationFromMongo {
    /** */
    private static final Logger log = LoggerFactory.getLogger(RenvaNoMigrationFromMongo.class);

    /** */
    private final RenvaNoConfigurationsRepository cfgsRepo;

    /** */
    private final AlertsRepository alertsRepo;

    /** */
    private final SnapshotsCatalogService snapCatSrv;

    /**
     * @param txMgr Transactions manager.
     * @param accRepo Accounts repository.
     * @param notebooksRepo Notebooks repository.
     * @param cfgsRepo Configurations repository.
     * @param activitiesRepo Activities repository.
     * @param alertsRepo Alerts repository.
     * @param snapCatSrv Snapshots catalog service.
     */
    public RenvaNoMigrationFromMongo(
        TransactionManager txMgr,
        AccountsRepository accRepo,
        NotebooksRepository notebooksRepo,
        RenvaNoConfigurationsRepository cfgsRepo,
        ActivitiesRepository activitiesRepo,
        AlertsRepository alertsRepo,
        SnapshotsCatalogService snapCatSrv
    ) {
        // The same repository is passed to the base class as its configurations repository, and is
        // also kept here with its own type so saveRenvaNoConfiguration can be called.
        super(txMgr, accRepo, notebooksRepo, cfgsRepo, activitiesRepo);

        this.cfgsRepo = cfgsRepo;
        this.alertsRepo = alertsRepo;
        this.snapCatSrv = snapCatSrv;
    }

    /** {@inheritDoc} */
    @Override protected void migrateAccounts() {
        super.migrateAccounts();

        // Snapshot messages are read from the whole collection with no owner filter, so they are
        // migrated here once, after the base account migration returns, and not in the per-account
        // hook.
        migrateSnapshotsCatalog();
    }

    /**
     * @param doc Document with founded account.
     * @return Created account.
     */
    @Override protected Account createAccount(Document doc) {
        RenvaNoAccount ggAcc = new RenvaNoAccount();

        // The base method builds a plain Account from the document, and its fields are copied one
        // by one onto the extended instance. A base field not copied here keeps its default in the
        // returned object.
        Account acc = super.createAccount(doc);

        ggAcc.setId(acc.getId());
        ggAcc.setEmail(acc.getEmail());
        ggAcc.setPassword(acc.getPassword());
        ggAcc.setFirstName(acc.getFirstName());
        ggAcc.setLastName(acc.getLastName());
        ggAcc.setPhone(acc.getPhone());
        ggAcc.setCompany(acc.getCompany());
        ggAcc.setCountry(acc.getCountry());
        ggAcc.setToken(acc.getToken());
        ggAcc.setResetPasswordToken(acc.getResetPasswordToken());
        ggAcc.setAdmin(acc.isAdmin());

        // Missing contact flags default to false, and a missing industry stays null. The last
        // event time is never set, so it stays 0.
        ggAcc.setIndustry(doc.getString("industry"));
        ggAcc.setPermitEmailContact(doc.getBoolean("permitEmailContact", false));
        ggAcc.setPermitPhoneContact(doc.getBoolean("permitPhoneContact", false));

        return ggAcc;
    }

    /** {@inheritDoc} */
    @Override protected void migrateAccountObjects(Document accMongo, Document space, UUID accId) {
        super.migrateAccountObjects(accMongo, space, accId);

        // Alerts for the space are migrated after the base objects, using the same new account id
        // as their owner.
        migrateAlerts(space, accId);
    }

    /** {@inheritDoc}  */
    @Override protected void migrateCluster(ConfigurationKey accKey, UUID clusterId, Document clusterMongo) {
        // The plugin document shares its _id with the Mongo cluster, so it is looked up by the
        // cluster's _id.
        ObjectId mongoClusterId = clusterMongo.getObjectId("_id");

        MongoCollection<Document> ggPluginsCol = mongoDb.getCollection("gridgainplugins");

        Document ggPluginMongo = ggPluginsCol.find(eq("_id", mongoClusterId)).first();

        if (ggPluginMongo != null) {
            log.info("Migrating RenvaNo plugin: [_id={}]", mongoClusterId);

            // When a plugin exists, the cluster's plugin field is rewritten to the new cluster
            // UUID string; otherwise it is removed. Both happen before super.migrateCluster reads
            // clusterMongo, so the base migration sees the rewritten field.
            clusterMongo.put("plugin", clusterId.toString());

            MigrateUtils.mongoCleanup(ggPluginMongo);

            // Remove clusters.
            ggPluginMongo.remove("clusters");
            ggPluginMongo.put("id", clusterId.toString());

            // The cleaned document is converted through a JSON round trip before building the
            // plugin object.
            RenvaNoPlugin ggPlugin = RenvaNoPlugin.fromJson(
                clusterId,
                Utils.fromJson(ggPluginMongo.toJson())
            );

            cfgsRepo.saveRenvaNoConfiguration(accKey, ggPlugin);
        }
        else
            clusterMongo.remove("plugin");

        super.migrateCluster(accKey, clusterId, clusterMongo);
    }

    /**
     * @param space Space.
     * @param accId Account ID.
     */
    private void migrateAlerts(Document space, UUID accId) {
        MongoCollection<Document> alertsCol = mongoDb.getCollection("alerts");
        MongoCollection<Document> alertNotificationsCol = mongoDb.getCollection("alertnotifications");

        // The count is used only for the log line and as the initial capacity of the list.
        long cnt = alertsCol.countDocuments(eq("owner", space.getObjectId("owner")));

        log.info("Migrating alerts: " + cnt);

        // Maps each Mongo alert _id to the UUID created for it. It is filled in the alert loop and
        // read in the event loop below, so the alert loop must run first.
        Map<ObjectId, UUID> alertIds = new HashMap<>();

        try (MongoCursor<Document> cursor = alertsCol.find(eq("owner", space.getObjectId("owner"))).iterator()) {
            List<Alert> alerts = new ArrayList<>((int)cnt);

            while (cursor.hasNext()) {
                Document alertMongo = cursor.next();

                Document alertParams = getDocument(alertMongo, "params");

                log.info("Migrating alert: [_id={}, kind={}]", alertMongo.getObjectId("_id"), alertMongo.getString("kind"));

                Alert alert = new Alert(UUID.randomUUID());

                alert.setOwner(accId);
                // Defaults when a field is missing: order 1, min 1, max 1, and a grace period of
                // 60.
                alert.setOrder(getInteger(alertMongo, "order", 1));
                // AlertKind.valueOf throws IllegalArgumentException for a kind with no matching
                // constant, which ends migrateAlerts before any alerts are saved.
                alert.setKind(AlertKind.valueOf(alertMongo.getString("kind")));

                alert.setMin(getInteger(alertParams, "min", 1));
                alert.setMax(getInteger(alertParams, "max", 1));

                EnumSet<NodeType> nodeTypes = EnumSet.noneOf(NodeType.class);

                // Stored names are upper-cased before NodeType.valueOf, so a lower-case name in
                // Mongo matches the upper-case enum constant.
                alertParams.getList("nodeTypes", String.class)
                    .stream()
                    .map(String::toUpperCase)
                    .map(NodeType::valueOf)
                    .forEach(nodeTypes::add);

                alert.setNodeTypes(nodeTypes);

                alert.setGracePeriod(getLong(alertParams, "gracePeriod", 60L));

                alert.setEnabled(alertMongo.getBoolean("enabled", false));

                // Only the first notification document for the alert is used. Without one, email
                // and sms keep the Alert defaults.
                Document notifications = alertNotificationsCol.find(eq("alert", alertMongo.getObjectId("_id"))).first();

                if (notifications != null) {
                    alert.setEmail(notifications.getBoolean("email", false));
                    alert.setSms(notifications.getBoolean("sms", false));
                }

                alerts.add(alert);

                alertIds.put(alertMongo.getObjectId("_id"), alert.getId());
            }

            // All alerts of the account are saved in one call after the cursor is drained.
            alertsRepo.saveAlerts(accId, alerts);
        }

        MongoCollection<Document> alertEventsCol = mongoDb.getCollection("alertevents");

        // Events are matched when the owner appears in their owners array, so an event shared by
        // several owners is migrated once for each of them.
        cnt = alertEventsCol.countDocuments(in("owners", space.getObjectId("owner")));

        log.info("Migrating alert events: " + cnt);

        try (MongoCursor<Document> cursor = alertEventsCol.find(in("owners", space.getObjectId("owner"))).iterator()) {
            Map<UUID, AlertEvent> events = new HashMap<>();

            while (cursor.hasNext()) {
                Document alertEventMongo = cursor.next();

                log.info("Migrating alert event: [_id={}, kind={}]", alertEventMongo.getObjectId("_id"), alertEventMongo.getString("kind"));

                AlertEvent event = new AlertEvent(UUID.randomUUID());

                // Links to the new alert UUID. This is null when the event's alert was not among
                // this owner's alerts.
                event.setAlert(alertIds.get(alertEventMongo.getObjectId("alert")));

                event.setKind(AlertKind.valueOf(alertEventMongo.getString("kind")));

                event.setCluster(alertEventMongo.getString("cluster"));

                event.setMessage(alertEventMongo.getString("message"));

                // The Mongo date is stored as epoch milliseconds.
                event.setTimestamp(alertEventMongo.getDate("timestamp").getTime());

                Map<String, Object> params = new HashMap<>();

                List paramsMongo = alertEventMongo.getList("params", Object.class);

                // Only the first params element is kept, under a key chosen by kind. For example,
                // NODE_LEFT with params [x] gives {"nid": x}, and TOP_MIN gives {"min": x}. Other
                // kinds, and events with no params, get an empty map.
                if (!F.isEmpty(paramsMongo)) {
                    Object param = paramsMongo.get(0);

                    switch (event.getKind()) {
                        case NODE_JOIN:
                        case NODE_LEFT:
                            params.put("nid", param);

                            break;

                        case TOP_MIN:
                            params.put("min", param);

                            break;

                        case TOP_MAX:
                            params.put("max", param);

                            break;

                        default:
                            // no-op
                    }
                }

                event.setParams(params);

                // Events are keyed by their new UUID for saveEvents.
                events.put(event.getId(), event);
            }

            alertsRepo.saveEvents(accId, events);
        }
    }

    /** */
    private void migrateSnapshotsCatalog() {
        MongoCollection<Document> snapshotMessages = mongoDb.getCollection("snapshotmessages");

        long cnt = snapshotMessages.countDocuments();

        log.info("Migrating snapshot messages: " + cnt);

        // Sorting ascending by snapshotId hands the messages to save in snapshot id order.
        try (MongoCursor<Document> cursor = snapshotMessages.find().sort(orderBy(ascending("snapshotId"))).iterator()) {
            List<SnapshotsCatalogMessage> msgs = new ArrayList<>();

            while (cursor.hasNext()) {
                Document snapshotMsgMongo = cursor.next();

                log.info("Migrating snapshot message: [_id={}, snapshotId={}]", snapshotMsgMongo.getObjectId("_id"), snapshotMsgMongo.get("snapshotId"));

                SnapshotsCatalogMessage msg = new SnapshotsCatalogMessage();

                msg.setClusterName(snapshotMsgMongo.getString("clusterName"));
                msg.setSnapshotId(getLong(snapshotMsgMongo, "snapshotId"));
                msg.setOperationType(snapshotMsgMongo.getString("operationType"));
                msg.setState(snapshotMsgMongo.getString("state"));
                msg.setTimestamp(getLong(snapshotMsgMongo, "timestamp"));
                msg.setLocal(snapshotMsgMongo.getBoolean("local", false));
                msg.setCaches(snapshotMsgMongo.getList("caches", String.class));
                msg.setMessage(snapshotMsgMongo.getString("message"));
                msg.setParam(snapshotMsgMongo.getString("param"));
                msg.setParam2(snapshotMsgMongo.getString("param2"));
                // UUID.fromString throws IllegalArgumentException on a malformed node id string.
                msg.setNid(UUID.fromString(snapshotMsgMongo.getString("nid")));
                msg.setDependentSnapshotIds(asListOfLongs(snapshotMsgMongo, "dependentSnapshotIds"));

                List<Document> stackTrace = snapshotMsgMongo.getList("stackTrace", Document.class);

                // The stack trace stays null when absent or empty, and each item's error code
                // defaults to -1 when missing.
                if (!F.isEmpty(stackTrace)) {
                    msg.setStackTrace(
                        stackTrace.stream()
                            .map(doc -> new SnapshotsCatalogMessage.StackTraceItem(
                                doc.getString("className"),
                                doc.getString("message"),
                                doc.getString("SQLState"),
                                getInteger(doc, "errorCode", -1))
                            )
                            .collect(Collectors.toList()));
                }

                msgs.add(msg);
            }

            // All snapshot messages are passed to the service in a single save call.
            snapCatSrv.save(msgs);
        }
    }
}
