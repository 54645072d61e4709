package org.apache.ignite.console.tx;

import java.util.function.Supplier;

import org.apache.ignite.Ignite;
import org.apache.ignite.transactions.Transaction;
import org.springframework.stereotype.Service;

import static org.apache.ignite.transactions.TransactionConcurrency.PESSIMISTIC;
import static org.apache.ignite.transactions.TransactionIsolation.REPEATABLE_READ;

/**
 * Runs actions in Ignite transactions.
 */
@Service
public class TransactionManager {
    /** */
    private final Ignite ignite;

    /**
     * @param ignite Ignite.
     */
    public TransactionManager(Ignite ignite) {
        this.ignite = ignite;
    }

    /**
     * @param act Action, it joins the transaction already open on the thread.
     * @return Result of the action.
     */
    public <T> T doInTransaction(Supplier<T> act) {
        if (ignite.transactions().tx() != null)
            return act.get();

        try (Transaction tx = ignite.transactions().txStart(PESSIMISTIC, REPEATABLE_READ)) {
            T res = act.get();

            tx.commit();

            return res;
        }
    }

    /**
     * @param act Action.
     */
    public void doInTransaction(Runnable act) {
        doInTransaction(() -> {
            act.run();

            return null;
        });
    }
}
