/*
 * Posts catalog messages without credentials and reads back the per-cluster statistics. It also
 * checks that another API path still answers 401 to the same anonymous caller.
 */
package org.renvano.console;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import static org.apache.ignite.console.utils.Utils.MAPPER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;

/**
 * Snapshots catalog API.
 */
public class CatalogTest extends AbstractConsoleTest {
    /** Anonymous callers post messages and read the statistics, other paths still need sign-in. */
    @Test
    public void testStatistics() throws Exception {
        // Four messages: cat-1 with snapshot 1 twice and snapshot 2 once, and cat-2 with snapshot
        // 7.
        assertEquals(200, call((String)null, POST, "/api/v1/catalog", "[{'clusterName':'cat-1','snapshotId':1}," +
            "{'clusterName':'cat-1','snapshotId':1},{'clusterName':'cat-1','snapshotId':2},{'clusterName':'cat-2','snapshotId':7}]")
            .getStatusCodeValue());

        // The statistics are read as a list of maps and checked with contains, since the order of
        // clusters is unspecified.
        List<Map<String, Object>> stats = MAPPER.readValue(call((String)null, GET, "/api/v1/catalog/statistics", null).getBody(),
            new TypeReference<List<Map<String, Object>>>() {});

        // The duplicate message counts toward messages (3) but not snapshots (2), since snapshots
        // dedupe on cluster name and ID.
        assertTrue(stats.contains(MAPPER.readValue("{\"clusterName\":\"cat-1\",\"snapshots\":2,\"messages\":3}", Map.class)));
        assertTrue(stats.contains(MAPPER.readValue("{\"clusterName\":\"cat-2\",\"snapshots\":1,\"messages\":1}", Map.class)));
        // The user endpoint still demands sign-in, so anonymous access is open to the catalog
        // paths only.
        assertEquals(401, call((String)null, GET, "/api/v1/user", null).getStatusCodeValue());
    }
}
