package org.renvano.console.web.controller;

import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.services.AccountsService;
import org.apache.ignite.console.services.AdminService;
import org.renvano.console.web.OverrideRequestMapping;
import org.renvano.console.web.model.RenvaNoSignUpRequest;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;

/**
 * Controller for test REST methods.
 */
@RestController
public class RenvaNoTestController {
    /** Service to handle accounts. */
    protected AccountsService accountsSrv;

    /** Service to calculate admin information. */
    protected AdminService adminSrv;

    /**
     * @param accountsSrv Account service.
     * @param adminSrv Admin service.
     */
    public RenvaNoTestController(AccountsService accountsSrv, AdminService adminSrv) {
        this.accountsSrv = accountsSrv;
        this.adminSrv = adminSrv;
    }

    /**
     * Register user and grant admin flag to it.
     *
     * @param params Sign Up params.
     * @return Registered account.
     */
    @ApiOperation("Register admin user.")
    @PutMapping(path = "/api/v1/test/admins")
    @OverrideRequestMapping
    public ResponseEntity<Account> registerAdmin(@Valid @RequestBody RenvaNoSignUpRequest params) {
        Account acc = adminSrv.registerUser(params);

        accountsSrv.toggle(acc.getId(), true);

        return ok(acc);
    }
}
