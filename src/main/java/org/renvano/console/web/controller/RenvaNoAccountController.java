package org.renvano.console.web.controller;

import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.apache.ignite.console.dto.Account;
import org.apache.ignite.console.services.AccountsService;
import org.apache.ignite.console.web.controller.AccountController;
import org.apache.ignite.console.web.model.UserResponse;
import org.renvano.console.dto.RenvaNoAccount;
import org.renvano.console.services.RenvaNoAccountsService;
import org.renvano.console.web.OverrideRequestMapping;
import org.renvano.console.web.model.RenvaNoChangeUserRequest;
import org.renvano.console.web.model.RenvaNoSignUpRequest;
import org.renvano.console.web.model.RenvaNoUserResponse;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.security.web.servletapi.SecurityContextHolderAwareRequestWrapper;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import static org.apache.ignite.console.utils.Utils.isBecomeUsed;
import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;
import static org.springframework.http.ResponseEntity.ok;

/**
 * GG Account API.
 */
@RestController
public class RenvaNoAccountController {
    /** Accounts controller. */
    private final AccountController accountsCtrl;

    /** Service to handle accounts. */
    private final AccountsService accountsSrvc;

    /**
     * @param accountsCtrl Accounts controller.
     * @param accountsSrvc Accounts service.
     */
    public RenvaNoAccountController(AccountController accountsCtrl, AccountsService accountsSrvc) {
        this.accountsCtrl = accountsCtrl;
        this.accountsSrvc = accountsSrvc;
    }

    /**
     * @return Gets information about signed user.
     * @param req Request.
     */
    @ApiOperation("Get current user.")
    @GetMapping(path = "/api/v1/user")
    @OverrideRequestMapping
    public ResponseEntity<UserResponse> user(SecurityContextHolderAwareRequestWrapper req) {
        RenvaNoAccount acc = (RenvaNoAccount)accountsSrvc.loadUserByUsername(req.getUserPrincipal().getName());

        return ok(new RenvaNoUserResponse(acc, isBecomeUsed(req)));
    }

    /**
     * Register user.
     *
     * @return Sign up response.
     * @param params Sign Up params.
     */
    @ApiOperation("Register user.")
    @PostMapping(path = "/api/v1/signup")
    @OverrideRequestMapping
    public ResponseEntity<Void> signup(@Valid @RequestBody RenvaNoSignUpRequest params) {
        return accountsCtrl.signup(params);
    }

    /**
     * Save user profile with personal information of currently logged in user.
     * And response with currently logged in user.
     *
     * @param req Request.
     * @param acc Authenticated account.
     * @param changes Changes in user.
     * @return Updated user.
     */
    @ApiOperation("Save user.")
    @PostMapping(path = "/api/v1/profile/save", consumes = APPLICATION_JSON_VALUE)
    @OverrideRequestMapping
    public ResponseEntity<UserResponse> save(
        SecurityContextHolderAwareRequestWrapper req,
        @AuthenticationPrincipal Account acc,
        @Valid @RequestBody RenvaNoChangeUserRequest changes
    ) {
        RenvaNoAccount newAcc = (RenvaNoAccount)accountsCtrl.saveAndAuth(acc.getId(), changes);

        return ok(new RenvaNoUserResponse(newAcc, isBecomeUsed(req)));
    }

    /**
     * Mark alert events up to the timestamp as read by the signed-in user.
     *
     * @param acc Authenticated account.
     * @param ts Timestamp.
     * @return Empty response.
     */
    @ApiOperation("Mark events as read.")
    @PostMapping(path = "/api/v1/user/events/read")
    public ResponseEntity<Void> markEventsAsRead(@AuthenticationPrincipal Account acc, @RequestParam("ts") long ts) {
        ((RenvaNoAccountsService)accountsSrvc).markEventsAsRead(acc.getId(), ts);

        return ok().build();
    }
}
