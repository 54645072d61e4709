package org.renvano.console.services;

import org.apache.ignite.console.notification.Notification;

/**
 * Interface to service that should send SMS notifications.
 */
public interface ISmsService {
    /**
     * Sends message for the specified notification.
     *
     * @param notification Notification to send.
     * @throws Exception If failed to send.
     */
    public void send(Notification notification) throws Exception;
}
