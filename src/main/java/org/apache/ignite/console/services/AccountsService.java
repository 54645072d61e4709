package org.apache.ignite.console.services;

import java.util.UUID;

import org.apache.ignite.console.config.ActivationConfiguration;
import org.apache.ignite.console.config.SignUpConfiguration;
import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.event.EventPublisher;
import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.tx.TransactionManager;
import org.apache.ignite.console.web.model.ChangeUserRequest;
import org.apache.ignite.console.web.model.SignUpRequest;
import org.apache.ignite.console.web.socket.AgentsService;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.security.crypto.password.PasswordEncoder;

/**
 * Service to handle accounts.
 */
public class AccountsService implements UserDetailsService {
    /** Service to encode user passwords. */
    protected final PasswordEncoder encoder;

    /** Repository to work with accounts. */
    protected final AccountsRepository accountsRepo;

    /** Transactions manager. */
    protected final TransactionManager txMgr;

    /**
     * @param signUpCfg Sign up configuration.
     * @param activationCfg Activation configuration.
     * @param encoder Service to encode user passwords.
     * @param agentsSrvc Service to work with agents.
     * @param accountsRepo Repository to work with accounts.
     * @param txMgr Transactions manager.
     * @param evtPublisher Service to publish events.
     */
    public AccountsService(
        SignUpConfiguration signUpCfg,
        ActivationConfiguration activationCfg,
        PasswordEncoder encoder,
        AgentsService agentsSrvc,
        AccountsRepository accountsRepo,
        TransactionManager txMgr,
        EventPublisher evtPublisher
    ) {
        this.encoder = encoder;
        this.accountsRepo = accountsRepo;
        this.txMgr = txMgr;
    }

    /**
     * @param params Sign up params.
     * @return New account.
     */
    protected Account create(SignUpRequest params) {
        return accountsRepo.create(new Account(params.getEmail(), encoder.encode(params.getPassword()),
            params.getFirstName(), params.getLastName(), params.getPhone(), params.getCompany(), params.getCountry()));
    }

    /**
     * @param params Sign up params.
     * @return Registered account.
     */
    public Account register(SignUpRequest params) {
        return txMgr.doInTransaction(() -> create(params));
    }

    /** {@inheritDoc} */
    @Override public Account loadUserByUsername(String email) throws UsernameNotFoundException {
        Account acc = accountsRepo.getByEmail(email);

        if (acc == null)
            throw new UsernameNotFoundException(WebConsoleMessageSource.getAccessor().getMessage("err.account-not-found"));

        return acc;
    }

    /**
     * @param accId Account ID.
     * @param changes Changes of the profile.
     * @return Saved account.
     */
    public Account save(UUID accId, ChangeUserRequest changes) {
        return txMgr.doInTransaction(() -> {
            Account acc = accountsRepo.getById(accId);

            acc.update(changes);

            return accountsRepo.save(acc);
        });
    }

    /**
     * @param accId Account ID.
     * @param admin Administrator flag.
     */
    public void toggle(UUID accId, boolean admin) {
        txMgr.doInTransaction(() -> {
            Account acc = accountsRepo.getById(accId);

            acc.setAdmin(admin);

            accountsRepo.save(acc);
        });
    }
}
