package org.apache.ignite.console.services;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.web.model.SignUpRequest;
import org.springframework.stereotype.Service;

/**
 * Service for administrator actions.
 */
@Service
public class AdminService {
    /** */
    private final AccountsService accountsSrv;

    /**
     * @param accountsSrv Service to handle accounts.
     */
    public AdminService(AccountsService accountsSrv) {
        this.accountsSrv = accountsSrv;
    }

    /**
     * @param params Sign up params.
     * @return Registered account.
     */
    public Account registerUser(SignUpRequest params) {
        return accountsSrv.register(params);
    }
}
