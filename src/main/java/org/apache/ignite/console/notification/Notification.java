/*
 * Immutable holder of a notification's recipient, its kind and where it came from. MailService
 * reads the recipient's email and the descriptor's message code from it, and evaluates mail
 * templates with this object as the root, so template parts resolve through its getters.
 */
package org.apache.ignite.console.notification;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.internal.util.typedef.internal.S;

/**
 * Notification for a user.
 */
public class Notification {
    /** */
    private final String origin;

    /** */
    private final Account recipient;

    /** */
    private final NotificationDescriptor desc;

    /**
     * @param origin Origin.
     * @param recipient Recipient.
     * @param desc Descriptor.
     */
    public Notification(String origin, Account recipient, NotificationDescriptor desc) {
        this.origin = origin;
        this.recipient = recipient;
        this.desc = desc;
    }

    /** */
    public Account getRecipient() {
        return recipient;
    }

    /** */
    public NotificationDescriptor getDescriptor() {
        return desc;
    }

    /** {@inheritDoc} */
    @Override public String toString() {
        return S.toString(Notification.class, this);
    }
}
