/*
 * Copies accounts and their clusters from a MongoDB database into the Ignite-backed repositories,
 * and only while the console holds no accounts. migrate opens the client, sets the shared mongoDb
 * field and then walks the accounts; for each one, in its own transaction, it creates the account,
 * finds the spaces it owns and stores each cluster of each space as cleaned JSON under a new
 * cluster ID. The mongoDb field is usable only during migrate, since the client is closed when it
 * returns.
 */
package org.apache.ignite.console.migration;

import com.mongodb.ConnectionString;
import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import com.mongodb.client.MongoDatabase;

import java.util.UUID;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.repositories.ActivitiesRepository;
import org.apache.ignite.console.repositories.ConfigurationsRepository;
import org.apache.ignite.console.repositories.NotebooksRepository;
import org.apache.ignite.console.tx.TransactionManager;
import org.apache.ignite.console.web.model.ConfigurationKey;
import org.bson.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

import static com.mongodb.client.model.Filters.eq;

/**
 * Migration of accounts and their clusters from MongoDB.
 */
public class MigrationFromMongo {
    /** */
    private static final Logger log = LoggerFactory.getLogger(MigrationFromMongo.class);

    /** */
    protected final TransactionManager txMgr;

    /** */
    protected final AccountsRepository accRepo;

    /** */
    protected final ConfigurationsRepository cfgsRepo;

    /** MongoDB URL with the database name, empty for no migration. */
    @Value("${migration.mongo.url:}")
    private String mongoUrl;

    /** */
    protected MongoDatabase mongoDb;

    /**
     * @param txMgr Transactions manager.
     * @param accRepo Accounts repository.
     * @param notebooksRepo Notebooks repository.
     * @param cfgsRepo Configurations repository.
     * @param activitiesRepo Activities repository.
     */
    public MigrationFromMongo(
        TransactionManager txMgr,
        AccountsRepository accRepo,
        NotebooksRepository notebooksRepo,
        ConfigurationsRepository cfgsRepo,
        ActivitiesRepository activitiesRepo
    ) {
        // Only the transaction manager and the accounts and configurations repositories are kept;
        // the other repositories are accepted but not stored.
        this.txMgr = txMgr;
        this.accRepo = accRepo;
        this.cfgsRepo = cfgsRepo;
    }

    /**
     * Migrate when MongoDB URL is set and the console holds no accounts.
     */
    public void migrate() {
        // An empty URL, which is the property default, turns migration off.
        if (mongoUrl.isEmpty())
            return;

        // Any existing account blocks the run, so a migration that stopped part way is not resumed
        // on a later start.
        if (accRepo.hasAccounts()) {
            log.info("Migration from MongoDB skipped: the console already holds accounts");

            return;
        }

        // The database name comes from the URL path, e.g. a URL ending in /consoleDb selects
        // consoleDb.
        try (MongoClient client = MongoClients.create(mongoUrl)) {
            mongoDb = client.getDatabase(new ConnectionString(mongoUrl).getDatabase());

            migrateAccounts();
        }

        log.info("Migration from MongoDB finished");
    }

    /** */
    protected void migrateAccounts() {
        for (Document accMongo : mongoDb.getCollection("accounts").find()) {
            // Each account runs in its own transaction: if creation fails, for instance on a
            // duplicate email, that account and its clusters are not committed, the exception
            // leaves the loop, and accounts handled earlier stay saved.
            txMgr.doInTransaction(() -> {
                Account acc = accRepo.create(createAccount(accMongo));

                // Spaces are linked by the account document's ObjectId, while the saved account is
                // addressed by its new UUID.
                for (Document space : mongoDb.getCollection("spaces").find(eq("owner", accMongo.getObjectId("_id"))))
                    migrateAccountObjects(accMongo, space, acc.getId());
            });
        }
    }

    /**
     * @param doc Account document.
     * @return Account.
     */
    protected Account createAccount(Document doc) {
        // The MongoDB password field is passed straight into the hashed-password slot with no
        // encoding step here.
        Account acc = new Account(doc.getString("email"), doc.getString("password"), doc.getString("firstName"),
            doc.getString("lastName"), doc.getString("phone"), doc.getString("company"), doc.getString("country"));

        // Replaces the constructor's random token with the stored one, so the account keeps its
        // former agent token.
        acc.setToken(doc.getString("token"));
        acc.setResetPasswordToken(doc.getString("resetPasswordToken"));
        // A missing admin field counts as false.
        acc.setAdmin(doc.getBoolean("admin", false));

        return acc;
    }

    /**
     * @param accMongo Account document.
     * @param space Space document.
     * @param accId Account ID.
     */
    protected void migrateAccountObjects(Document accMongo, Document space, UUID accId) {
        // The demo flag, false when missing, puts an account's demo and regular spaces under
        // separate configuration keys.
        ConfigurationKey key = new ConfigurationKey(accId, space.getBoolean("demo", false));

        for (Document clusterMongo : mongoDb.getCollection("clusters").find(eq("space", space.getObjectId("_id"))))
            migrateCluster(key, UUID.randomUUID(), clusterMongo);
    }

    /**
     * @param key Configuration key.
     * @param clusterId Cluster ID.
     * @param clusterMongo Cluster document.
     */
    protected void migrateCluster(ConfigurationKey key, UUID clusterId, Document clusterMongo) {
        // Logs the old MongoDB _id next to the new UUID before cleanup removes _id; this log line
        // is the only link between the two.
        log.info("Migrating cluster: [_id={}, id={}]", clusterMongo.get("_id"), clusterId);

        MigrateUtils.mongoCleanup(clusterMongo);

        // The new ID is written into the JSON as a string, matching the cluster ID used in the
        // cache key.
        clusterMongo.put("id", clusterId.toString());

        cfgsRepo.saveCluster(key, clusterId, clusterMongo.toJson());
    }
}
