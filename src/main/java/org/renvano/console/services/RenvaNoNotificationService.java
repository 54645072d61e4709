/*
 * Sends alert notifications for one account. The account is loaded once, and each event that asks
 * for email or SMS gets one notification, which is handed to the mail service, the SMS service, or
 * both. Each channel has its own try block, so a failed email still lets the SMS go out for the
 * same event, and the loop moves on to the next event. An outer catch handles everything else, so
 * the method logs failures and never throws to the caller.
 */
package org.renvano.console.services;

import java.util.Collection;
import java.util.UUID;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.notification.Notification;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.services.IMailService;
import org.renvano.console.dto.AlertEvent;
import org.renvano.console.notification.AlertNotification;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Service to handle notifications.
 */
@Service
public class RenvaNoNotificationService {
    /** Logger. */
    private static final Logger log = LoggerFactory.getLogger(RenvaNoNotificationService.class);

    /** Accounts repository. */
    private AccountsRepository accountsRepo;

    /** Mail service. */
    private IMailService mailSrv;

    /** SMS service. */
    private ISmsService smsSrv;

    /**
     * @param accountsRepo Accounts repository.
     * @param mailSrv Mail service.
     * @param smsSrv SMS service.
     */
    public RenvaNoNotificationService(
        AccountsRepository accountsRepo,
        IMailService mailSrv,
        ISmsService smsSrv
    ) {
        this.accountsRepo = accountsRepo;
        this.mailSrv = mailSrv;
        this.smsSrv = smsSrv;
    }

    /**
     * @param accId Account ID.
     * @param evts Events.
     */
    public void sendAlert(UUID accId, Collection<AlertEvent> evts) {
        try {
            Account acc = accountsRepo.getById(accId);

            for (AlertEvent evt : evts) {
                // Events with neither flag set are skipped, and no notification is built for them.
                if (evt.isEmail() || evt.isSms()) {
                    // One notification object is shared by both channels for this event.
                    Notification notification = new AlertNotification("n/a", acc, evt);

                    try {
                        if (evt.isEmail())
                            mailSrv.send(notification);
                    }
                    catch (Throwable e) {
                        log.error("Failed to send email about alert event: " + evt.getId(), e);
                    }

                    // Runs whether or not the email attempt above succeeded.
                    try {
                        if (evt.isSms())
                            smsSrv.send(notification);
                    }
                    catch (Throwable e) {
                        log.error("Failed to send SMS about alert event: " + evt.getId(), e);
                    }
                }
            }
        }
        catch (Throwable e) {
            // Catches failures outside the per-channel blocks, such as the account lookup or a
            // null evts collection.
            log.error("Failed to send email about alerts events", e);
        }
    }
}
