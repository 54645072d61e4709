package org.apache.ignite.console.notification;

/**
 * Descriptor of a notification kind.
 */
public interface NotificationDescriptor {
    /**
     * @return Code of the notification's messages in the messages bundle.
     */
    public String messageCode();
}
