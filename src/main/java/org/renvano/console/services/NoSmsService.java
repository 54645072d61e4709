package org.renvano.console.services;

import org.apache.ignite.console.notification.Notification;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * SMS service injected while no SMS sender is configured: it sends nothing.
 */
@Service
public class NoSmsService implements ISmsService {
    /** */
    private static final Logger log = LoggerFactory.getLogger(NoSmsService.class);

    /** {@inheritDoc} */
    @Override public void send(Notification notification) {
        log.info("SMS is off, no SMS sent to: {}", notification.getRecipient().getEmail());
    }
}
