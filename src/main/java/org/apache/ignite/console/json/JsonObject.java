package org.apache.ignite.console.json;

import java.util.LinkedHashMap;

/**
 * JSON object as a map.
 */
public class JsonObject extends LinkedHashMap<String, Object> {
    /** */
    private static final long serialVersionUID = 0L;
}
