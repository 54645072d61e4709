/*
 * Provides one shared accessor over the messages resource bundle, read as UTF-8 and created when
 * the class loads; callers use getAccessor for error texts and mail templates.
 */
package org.apache.ignite.console.messages;

import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.context.support.ResourceBundleMessageSource;

/**
 * Messages of the console from the "messages" bundle.
 */
public class WebConsoleMessageSource extends ResourceBundleMessageSource {
    /** */
    private static final MessageSourceAccessor accessor = new MessageSourceAccessor(new WebConsoleMessageSource());

    /** */
    private WebConsoleMessageSource() {
        setBasename("messages");
        setDefaultEncoding("UTF-8");
    }

    /** */
    public static MessageSourceAccessor getAccessor() {
        return accessor;
    }
}
