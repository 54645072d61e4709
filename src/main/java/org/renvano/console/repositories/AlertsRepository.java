package org.renvano.console.repositories;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.console.tx.TransactionManager;
import org.renvano.console.dto.Alert;
import org.renvano.console.dto.AlertEvent;
import org.springframework.stereotype.Repository;

/**
 * Repository to work with alerts and their events.
 */
@Repository
public class AlertsRepository {
    /** */
    private final TransactionManager txMgr;

    /** Alerts by account ID. */
    private final IgniteCache<UUID, List<Alert>> alertsTbl;

    /** Events by account ID. */
    private final IgniteCache<UUID, Map<UUID, AlertEvent>> evtsTbl;

    /**
     * @param ignite Ignite.
     * @param txMgr Transactions manager.
     */
    public AlertsRepository(Ignite ignite, TransactionManager txMgr) {
        this.txMgr = txMgr;

        alertsTbl = ignite.getOrCreateCache("wc_alerts");
        evtsTbl = ignite.getOrCreateCache("wc_alert_events");
    }

    /**
     * @param accId Account ID.
     * @return Alerts of the account.
     */
    public List<Alert> loadAlerts(UUID accId) {
        List<Alert> alerts = alertsTbl.get(accId);

        return alerts == null ? Collections.emptyList() : alerts;
    }

    /**
     * @param accId Account ID.
     * @param alerts All alerts of the account.
     */
    public void saveAlerts(UUID accId, List<Alert> alerts) {
        alertsTbl.put(accId, new ArrayList<>(alerts));
    }

    /**
     * @param accId Account ID.
     * @param evts New events of the account.
     */
    public void saveEvents(UUID accId, Map<UUID, AlertEvent> evts) {
        txMgr.doInTransaction(() -> {
            Map<UUID, AlertEvent> all = evtsTbl.get(accId);

            if (all == null)
                all = new HashMap<>();

            all.putAll(evts);

            evtsTbl.put(accId, all);
        });
    }
}
