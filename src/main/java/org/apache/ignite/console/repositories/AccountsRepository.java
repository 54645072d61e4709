package org.apache.ignite.console.repositories;

import java.util.Set;
import java.util.UUID;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.cache.query.ScanQuery;
import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.tx.TransactionManager;
import org.springframework.stereotype.Repository;

import static java.util.stream.Collectors.toSet;

/**
 * Repository to work with accounts.
 */
@Repository
public class AccountsRepository {
    /** */
    private final TransactionManager txMgr;

    /** Accounts by ID. */
    private final IgniteCache<UUID, Account> accountsTbl;

    /** Account IDs by email. */
    private final IgniteCache<String, UUID> emailsIdx;

    /**
     * @param ignite Ignite.
     * @param txMgr Transactions manager.
     */
    public AccountsRepository(Ignite ignite, TransactionManager txMgr) {
        this.txMgr = txMgr;

        accountsTbl = ignite.getOrCreateCache("wc_accounts");
        emailsIdx = ignite.getOrCreateCache("wc_accounts_emails");
    }

    /**
     * @param accId Account ID.
     * @return Account or {@code null}.
     */
    public Account getById(UUID accId) {
        return accountsTbl.get(accId);
    }

    /**
     * @param email Email.
     * @return Account or {@code null}.
     */
    public Account getByEmail(String email) {
        return txMgr.doInTransaction(() -> {
            UUID accId = emailsIdx.get(email);

            return accId == null ? null : accountsTbl.get(accId);
        });
    }

    /**
     * @param tokens Agent tokens.
     * @return IDs of the accounts with these tokens.
     */
    public Set<UUID> getAccountIdsByTokens(Set<String> tokens) {
        return accountsTbl.query(new ScanQuery<UUID, Account>((accId, acc) -> tokens.contains(acc.getToken())))
            .getAll().stream().map(e -> e.getKey()).collect(toSet());
    }

    /**
     * @return {@code true} if the console holds accounts.
     */
    public boolean hasAccounts() {
        return accountsTbl.size() > 0;
    }

    /**
     * @param acc New account, its email must be unique.
     * @return Saved account.
     */
    public Account create(Account acc) {
        return txMgr.doInTransaction(() -> {
            if (!emailsIdx.putIfAbsent(acc.getEmail(), acc.getId()))
                throw new IllegalStateException(WebConsoleMessageSource.getAccessor()
                    .getMessage("err.account-with-email-exists", new Object[] {acc.getEmail()}));

            return save(acc);
        });
    }

    /**
     * @param acc Account.
     * @return Saved account.
     */
    public Account save(Account acc) {
        accountsTbl.put(acc.getId(), acc);

        return acc;
    }
}
