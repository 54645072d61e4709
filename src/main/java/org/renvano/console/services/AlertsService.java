package org.renvano.console.services;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.ignite.console.web.socket.UserKey;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;
import org.renvano.console.repositories.AlertsRepository;
import org.springframework.stereotype.Service;

/**
 * Service to handle alerts.
 */
@Service
public class AlertsService {
    /** */
    private final AlertsRepository alertsRepo;

    /** */
    private final RenvaNoNotificationService notificationSrv;

    /**
     * @param alertsRepo Alerts repository.
     * @param notificationSrv Notification service.
     */
    public AlertsService(AlertsRepository alertsRepo, RenvaNoNotificationService notificationSrv) {
        this.alertsRepo = alertsRepo;
        this.notificationSrv = notificationSrv;
    }

    /**
     * @param accId Account ID.
     * @return Alerts of the account.
     */
    public List<Alert> loadAlerts(UUID accId) {
        return alertsRepo.loadAlerts(accId);
    }

    /**
     * Save the events and notify the user about them.
     *
     * @param key User key.
     * @param evts Events by ID.
     */
    public void sendEvents(UserKey key, Map<UUID, AlertEvent> evts) {
        alertsRepo.saveEvents(key.getAccId(), evts);

        notificationSrv.sendAlert(key.getAccId(), evts.values());
    }
}
