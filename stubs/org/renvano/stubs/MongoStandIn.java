/*
 * Stand-in for MongoDB: an in-memory mongo-java-server, loaded from a JSON file that maps each collection to its
 * documents in MongoDB extended JSON.
 */
package org.renvano.stubs;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.bson.Document;

/** MongoDB stand-in. */
public class MongoStandIn {
    /**
     * @param port Port, 0 for any free one.
     * @param db Database name.
     * @param file JSON file of collections.
     * @return MongoDB URL with the database name.
     * @throws Exception If failed.
     */
    public static String start(int port, String db, String file) throws Exception {
        MongoServer srv = new MongoServer(new MemoryBackend());

        srv.bind("127.0.0.1", port);

        String url = "mongodb://127.0.0.1:" + srv.getLocalAddress().getPort() + "/" + db;

        try (MongoClient client = MongoClients.create(url)) {
            Document data = Document.parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));

            for (String col : data.keySet())
                client.getDatabase(db).getCollection(col).insertMany(data.getList(col, Document.class));
        }

        return url;
    }

    /**
     * @param args Port, database name and JSON file.
     * @throws Exception If failed.
     */
    public static void main(String[] args) throws Exception {
        System.out.println("MongoDB stand-in at " + start(Integer.parseInt(args[0]), args[1], args[2]));

        Thread.currentThread().join();
    }
}
