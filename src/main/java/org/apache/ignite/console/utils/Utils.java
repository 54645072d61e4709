package org.apache.ignite.console.utils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.apache.ignite.console.json.JsonObject;
import org.springframework.security.web.authentication.switchuser.SwitchUserFilter;
import org.springframework.security.web.servletapi.SecurityContextHolderAwareRequestWrapper;

/**
 * Utilities.
 */
public class Utils {
    /** JSON mapper. */
    public static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * @param json JSON text.
     * @return JSON object.
     */
    public static JsonObject fromJson(String json) {
        try {
            return MAPPER.readValue(json, JsonObject.class);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param obj Object.
     * @return JSON text.
     */
    public static String toJson(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param req Request.
     * @return {@code true} if an administrator became the user of the request.
     */
    public static boolean isBecomeUsed(SecurityContextHolderAwareRequestWrapper req) {
        return req.isUserInRole(SwitchUserFilter.ROLE_PREVIOUS_ADMINISTRATOR);
    }
}
