/*
 * Registers a custom request-mapping handler through WebMvcRegistrationsAdapter. Methods marked
 * @OverrideRequestMapping then take a request mapping from any other handler with an equal
 * mapping, whichever of the two is registered first. If the marked method comes later, it removes
 * the earlier registration and takes its place. If it comes first, the later unmarked method is
 * skipped.
 */
package org.renvano.console.web.controller;

import java.lang.reflect.Method;

import org.renvano.console.web.OverrideRequestMapping;
import org.springframework.boot.autoconfigure.web.WebMvcRegistrationsAdapter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

/**
 * Configuration that allows handler methods marked with {@link OverrideRequestMapping} to replace existing mappings.
 */
@Configuration
public class OverrideRequestMappingConfiguration {
    /**
     * @return Registrations adapter that installs the overriding handler mapping.
     */
    @Bean
    public WebMvcRegistrationsAdapter webMvcRegistrationsHandlerMapping() {
        return new WebMvcRegistrationsAdapter() {
            /** {@inheritDoc} */
            @Override public RequestMappingHandlerMapping getRequestMappingHandlerMapping() {
                return new OverrideRequestMappingHandlerMapping();
            }
        };
    }

    /**
     * Override request mapping.
     */
    public static class OverrideRequestMappingHandlerMapping extends RequestMappingHandlerMapping {
        /** {@inheritDoc} */
        @Override protected void registerHandlerMethod(Object hnd, Method mtd, RequestMappingInfo mapping) {
            // Removing the earlier entry first avoids Spring's ambiguous-mapping error for two
            // handlers with the same mapping. If two methods are both marked, the one registered
            // last wins.
            if (mtd.getAnnotation(OverrideRequestMapping.class) != null)
                unregisterMapping(mapping);
            else {
                // The lookup matches an equal RequestMappingInfo, meaning the same paths, HTTP
                // methods and other conditions.
                HandlerMethod hndMtd = getHandlerMethods().get(mapping);

                // The marked handler stays registered, and this unmarked one is dropped without an
                // error.
                if (hndMtd != null && hndMtd.hasMethodAnnotation(OverrideRequestMapping.class))
                    return;
            }

            super.registerHandlerMethod(hnd, mtd, mapping);
        }
    }
}
