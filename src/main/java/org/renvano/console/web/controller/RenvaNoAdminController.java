/*
 * Handles PUT /api/v1/admin/users. It takes the extended sign-up request and passes it to the
 * admin service to register a user, then replies with an empty success. Its
 * @OverrideRequestMapping mark makes it replace any other handler registered for the same mapping.
 */
package org.renvano.console.web.controller;

import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.apache.ignite.console.services.AdminService;
import org.renvano.console.web.OverrideRequestMapping;
import org.renvano.console.web.model.RenvaNoSignUpRequest;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import static org.springframework.http.ResponseEntity.ok;

/**
 * GG Admin API.
 */
@RestController
public class RenvaNoAdminController {
    /** Service to calculate admin information. */
    private final AdminService adminSrv;

    /**
     * @param adminSrv Admin service.
     */
    public RenvaNoAdminController(AdminService adminSrv) {
        this.adminSrv = adminSrv;
    }

    /**
     * Register user.
     *
     * @return Empty response.
     * @param params Sign Up params.
     */
    @ApiOperation("Register user.")
    @PutMapping(path = "/api/v1/admin/users")
    @OverrideRequestMapping
    public ResponseEntity<Void> registerUser(@Valid @RequestBody RenvaNoSignUpRequest params) {
        // @Valid checks the body before this runs, so an invalid request never reaches the admin
        // service.
        adminSrv.registerUser(params);

        // Returns 200 with an empty body, and the account created by registerUser is not sent back
        // to the client.
        return ok().build();
    }
}
