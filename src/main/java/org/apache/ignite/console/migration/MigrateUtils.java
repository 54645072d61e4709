package org.apache.ignite.console.migration;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bson.Document;
import org.bson.types.ObjectId;

/**
 * Utilities for migration from MongoDB.
 */
public class MigrateUtils {
    /**
     * Remove MongoDB's own fields and turn object IDs into strings.
     *
     * @param doc Document.
     */
    public static void mongoCleanup(Document doc) {
        doc.remove("_id");
        doc.remove("__v");

        for (Map.Entry<String, Object> e : doc.entrySet()) {
            if (e.getValue() instanceof ObjectId)
                e.setValue(e.getValue().toString());
            else if (e.getValue() instanceof Document)
                mongoCleanup((Document)e.getValue());
        }
    }

    /**
     * @param doc Document.
     * @param key Key.
     * @return Nested document or an empty one.
     */
    public static Document getDocument(Document doc, String key) {
        Document res = (Document)doc.get(key);

        return res == null ? new Document() : res;
    }

    /**
     * @param doc Document.
     * @param key Key.
     * @param dflt Default value.
     * @return Value of any numeric type as integer.
     */
    public static int getInteger(Document doc, String key, int dflt) {
        Number val = (Number)doc.get(key);

        return val == null ? dflt : val.intValue();
    }

    /**
     * @param doc Document.
     * @param key Key.
     * @param dflt Default value.
     * @return Value of any numeric type as long.
     */
    public static long getLong(Document doc, String key, long dflt) {
        Number val = (Number)doc.get(key);

        return val == null ? dflt : val.longValue();
    }

    /**
     * @param doc Document.
     * @param key Key.
     * @return Value of any numeric type as long, 0 when missing.
     */
    public static long getLong(Document doc, String key) {
        return getLong(doc, key, 0L);
    }

    /**
     * @param doc Document.
     * @param key Key.
     * @return List of numbers of any numeric type as longs or {@code null}.
     */
    public static List<Long> asListOfLongs(Document doc, String key) {
        List<Number> vals = doc.getList(key, Number.class);

        return vals == null ? null : vals.stream().map(Number::longValue).collect(Collectors.toList());
    }
}
