package org.renvano.console.notification;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.notification.Notification;
import org.apache.ignite.console.notification.NotificationDescriptor;
import org.renvano.console.dto.AlertEvent;

/**
 * Notification about an event of an alert.
 */
public class AlertNotification extends Notification {
    /** Descriptor of alert notifications: messages "sms.alert", "mail.subject.alert" and "mail.text.alert". */
    private static final NotificationDescriptor ALERT = () -> "alert";

    /** */
    private final AlertEvent evt;

    /**
     * @param origin Origin.
     * @param acc Recipient.
     * @param evt Event.
     */
    public AlertNotification(String origin, Account acc, AlertEvent evt) {
        super(origin, acc, ALERT);

        this.evt = evt;
    }

    /** */
    public AlertEvent getEvent() {
        return evt;
    }
}
