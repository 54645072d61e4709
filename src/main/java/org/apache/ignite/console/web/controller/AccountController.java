package org.apache.ignite.console.web.controller;

import java.util.UUID;

import javax.validation.Valid;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.services.AccountsService;
import org.apache.ignite.console.web.model.ChangeUserRequest;
import org.apache.ignite.console.web.model.SignUpRequest;
import org.springframework.http.ResponseEntity;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;

/**
 * Account API.
 */
@RestController
public class AccountController {
    /** Service to handle accounts. */
    private final AccountsService accountsSrv;

    /**
     * @param accountsSrv Service to handle accounts.
     */
    public AccountController(AccountsService accountsSrv) {
        this.accountsSrv = accountsSrv;
    }

    /**
     * @param params Sign up params.
     * @return Sign up response.
     */
    @PostMapping(path = "/api/v1/signup")
    public ResponseEntity<Void> signup(@Valid @RequestBody SignUpRequest params) {
        accountsSrv.register(params);

        return ok().build();
    }

    /**
     * Save the profile and refresh the signed-in principal.
     *
     * @param accId Account ID.
     * @param changes Changes of the profile.
     * @return Saved account.
     */
    public Account saveAndAuth(UUID accId, ChangeUserRequest changes) {
        Account acc = accountsSrv.save(accId, changes);
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();

        SecurityContextHolder.getContext().setAuthentication(
            new UsernamePasswordAuthenticationToken(acc, auth.getCredentials(), auth.getAuthorities()));

        return acc;
    }
}
