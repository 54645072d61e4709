package org.apache.ignite.console.services;

import org.apache.ignite.console.notification.Notification;

/**
 * Service to send mail notifications.
 */
public interface IMailService {
    /**
     * @param notification Notification to send.
     * @throws Exception If failed to send.
     */
    public void send(Notification notification) throws Exception;
}
