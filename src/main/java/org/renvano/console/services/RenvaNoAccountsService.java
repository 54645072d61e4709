/*
 * Acts as the primary accounts service, so Spring prefers it over other AccountsService beans
 * wherever one is injected. Sign-up goes through create, which accepts only the extended sign-up
 * request, builds the extended account with an encoded password, adds an activation token when
 * activation is on, and stores the account. markEventsAsRead updates the account's last-event
 * timestamp in one transaction. The activation flag is read once, in the constructor, and create
 * uses it on every call.
 */
package org.renvano.console.services;

import java.util.UUID;

import org.apache.ignite.console.config.ActivationConfiguration;
import org.apache.ignite.console.config.SignUpConfiguration;
import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.event.EventPublisher;
import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.services.AccountsService;
import org.apache.ignite.console.tx.TransactionManager;
import org.apache.ignite.console.web.model.SignUpRequest;
import org.apache.ignite.console.web.socket.AgentsService;
import org.renvano.console.dto.RenvaNoAccount;
import org.renvano.console.web.model.RenvaNoSignUpRequest;
import org.springframework.context.annotation.Primary;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.stereotype.Service;

/**
 * Service to handle accounts.
 */
@Primary
@Service
public class RenvaNoAccountsService extends AccountsService {
    /** Messages accessor. */
    private final MessageSourceAccessor messages = WebConsoleMessageSource.getAccessor();

    /** Whether account activation is enabled. */
    private boolean activationEnabled;

    /**
     * @param signUpCfg Sign up configuration.
     * @param activationCfg Activation configuration.
     * @param encoder Service to encode user passwords.
     * @param agentsSrvc Service to work with agents.
     * @param accountsRepo Repository to work with accounts.
     * @param txMgr Transactions manager.
     * @param evtPublisher Service to publish events.
     */
    public RenvaNoAccountsService(
        SignUpConfiguration signUpCfg,
        ActivationConfiguration activationCfg,
        PasswordEncoder encoder,
        AgentsService agentsSrvc,
        AccountsRepository accountsRepo,
        TransactionManager txMgr,
        EventPublisher evtPublisher
    ) {
        // The base class keeps these dependencies, and the encoder, repository and transaction
        // manager used below come from it.
        super(signUpCfg, activationCfg, encoder, agentsSrvc, accountsRepo, txMgr, evtPublisher);

        // The flag is copied once, so changes to the configuration after startup do not affect
        // create.
        activationEnabled = activationCfg.isEnabled();
    }

    /** {@inheritDoc} */
    @Override protected Account create(SignUpRequest params) {
        // A null request also fails this check, because instanceof is false for null, so it throws
        // here rather than failing later with a null pointer.
        if (!(params instanceof RenvaNoSignUpRequest))
            throw new IllegalStateException(messages.getMessage("err.invalid-signup-request"));

        RenvaNoSignUpRequest ggParams = (RenvaNoSignUpRequest)params;

        // The plain password is encoded before the account is built, so the stored account never
        // holds it as typed.
        RenvaNoAccount acc = new RenvaNoAccount(
            ggParams.getEmail(),
            encoder.encode(params.getPassword()),
            ggParams.getFirstName(),
            ggParams.getLastName(),
            ggParams.getPhone(),
            ggParams.getCompany(),
            ggParams.getCountry(),
            ggParams.getIndustry(),
            ggParams.isPermitEmailContact(),
            ggParams.isPermitPhoneContact());

        // When activation is off, the account is stored with whatever activation state the
        // constructor leaves.
        if (activationEnabled)
            acc.resetActivationToken();

        // The caller gets the account as the repository returns it, not the local instance.
        return accountsRepo.create(acc);
    }

    /**
     * @param accId Account ID.
     * @param ts Timestamp.
     */
    public void markEventsAsRead(UUID accId, long ts) {
        txMgr.doInTransaction(() -> {
            // The cast assumes every stored account is the extended type.
            RenvaNoAccount acc = (RenvaNoAccount)accountsRepo.getById(accId);

            acc.setLastEvent(ts);

            // Reading, changing and saving all run inside the same transaction, so the update is
            // applied as one unit.
            accountsRepo.save(acc);
        });
    }
}
