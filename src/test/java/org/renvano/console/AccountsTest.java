/*
 * Exercises the account endpoints through real HTTP calls against the shared running console, and
 * the accounts service and account type directly. Each test signs up its own email, so data left
 * by other tests in the shared store doesn't interfere. Credentials go out as HTTP Basic
 * "email:pw". Assertions check both the status codes and the user JSON read back from
 * /api/v1/user.
 */
package org.renvano.console;

import org.apache.ignite.console.json.JsonObject;
import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.repositories.AccountsRepository;
import org.apache.ignite.console.services.AccountsService;
import org.apache.ignite.console.utils.Utils;
import org.apache.ignite.console.web.model.ChangeUserRequest;
import org.apache.ignite.console.web.model.SignUpRequest;
import org.junit.Test;
import org.renvano.console.dto.RenvaNoAccount;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.http.HttpMethod.GET;
import static org.springframework.http.HttpMethod.POST;
import static org.springframework.http.HttpMethod.PUT;

/**
 * Accounts API.
 */
public class AccountsTest extends AbstractConsoleTest {
    /** */
    @Autowired
    private AccountsService accountsSrv;

    /** */
    @Autowired
    private AccountsRepository accountsRepo;

    /** Sign up stores the RenvaNo account, refuses a taken email and a request without password. */
    @Test
    public void testSignUp() {
        // An anonymous sign-up carrying the extra profile fields must succeed.
        assertEquals(200, call((String)null, POST, "/api/v1/signup",
            "{'email':'su@test.io','password':'pw','firstName':'Sue','permitEmailContact':true,'permitPhoneContact':true}").getStatusCodeValue());

        JsonObject user = user("su@test.io");

        assertEquals("Sue", user.get("firstName"));
        // No industry was sent, so this shows that sign-up fills in "Other" by default.
        assertEquals("Other", user.get("industry"));
        assertEquals(true, user.get("permitEmailContact"));
        assertEquals(true, user.get("permitPhoneContact"));
        // The stored password must differ from the plain text that was sent.
        assertNotEquals("pw", accountsRepo.getByEmail("su@test.io").getPassword());

        // Reusing an email that is already taken is refused with 400, even with another password.
        assertEquals(400, call((String)null, POST, "/api/v1/signup", "{'email':'su@test.io','password':'pw2'}").getStatusCodeValue());
        assertEquals(400, call((String)null, POST, "/api/v1/signup", "{'email':'nopwd@test.io'}").getStatusCodeValue());
        // The refused request without a password must leave no account behind.
        assertNull(accountsRepo.getByEmail("nopwd@test.io"));
    }

    /** Profile save updates the RenvaNo fields and answers the updated user. */
    @Test
    public void testProfileSave() {
        signUp("ps@test.io");

        // Profile save answers with the updated user JSON, which is parsed from the response body.
        JsonObject user = Utils.fromJson(call("ps@test.io:pw", POST, "/api/v1/profile/save",
            "{'firstName':'New','industry':'Banking','permitPhoneContact':true}").getBody());

        assertEquals("New", user.get("firstName"));
        assertEquals("Banking", user.get("industry"));
        assertEquals(true, user.get("permitPhoneContact"));
        // Reading the user again checks that the change was persisted and not only echoed in the
        // reply.
        assertEquals("Banking", user("ps@test.io").get("industry"));
    }

    /** Admin registration is for admins only, the test API makes an admin. */
    @Test
    public void testAdminAndTestRegistration() {
        signUp("plain@test.io");

        // A plain user gets 403 on admin registration, yet the test path on the next line accepts
        // the same user and creates an admin.
        assertEquals(403, call("plain@test.io:pw", PUT, "/api/v1/admin/users", "{'email':'x@test.io','password':'pw'}").getStatusCodeValue());
        assertEquals(200, call("plain@test.io:pw", PUT, "/api/v1/test/admins", "{'email':'adm@test.io','password':'pw'}").getStatusCodeValue());
        assertEquals(true, user("adm@test.io").get("admin"));
        assertEquals(200, call("adm@test.io:pw", PUT, "/api/v1/admin/users",
            "{'email':'reg@test.io','password':'pw','industry':'Retail'}").getStatusCodeValue());
        assertEquals("Retail", user("reg@test.io").get("industry"));
    }

    /** An admin becomes another user and exits back, a user can't become anyone. */
    @Test
    public void testBecome() {
        signUp("target@test.io");
        // The target's credentials only serve to reach the test path that creates the admin.
        call("target@test.io:pw", PUT, "/api/v1/test/admins", "{'email':'badm@test.io','password':'pw'}");

        HttpHeaders hdrs = headers(null);

        // From here on, requests carry only the session cookie from the admin's first call, with
        // no Basic header. This lets become and logout act on one session; without the cookie,
        // each call would start unauthenticated.
        hdrs.set(HttpHeaders.COOKIE, call("badm@test.io:pw", GET, "/api/v1/user", null).getHeaders().getFirst(HttpHeaders.SET_COOKIE));

        // A successful become answers with a 302 redirect, not 200.
        assertEquals(302, call(hdrs, POST, "/api/v1/admin/become?email=target@test.io", null).getStatusCodeValue());

        JsonObject user = Utils.fromJson(call(hdrs, GET, "/api/v1/user", null).getBody());

        assertEquals("target@test.io", user.get("email"));
        assertEquals(true, user.get("becomeUsed"));

        // Leaves the become state, so the same session acts as the admin again.
        call(hdrs, POST, "/api/v1/logout/become", null);

        user = Utils.fromJson(call(hdrs, GET, "/api/v1/user", null).getBody());

        assertEquals("badm@test.io", user.get("email"));
        assertEquals(false, user.get("becomeUsed"));
        // A non-admin trying to become someone is refused with 403.
        assertEquals(403, call("target@test.io:pw", POST, "/api/v1/admin/become?email=badm@test.io", null).getStatusCodeValue());
    }

    /** Events read up to a timestamp show as the last event. */
    @Test
    public void testMarkEventsAsRead() {
        signUp("ev@test.io");

        assertEquals(200, call("ev@test.io:pw", POST, "/api/v1/user/events/read?ts=1234", null).getStatusCodeValue());
        // The ts value sent in the query string comes back as lastEvent.
        assertEquals(1234, user("ev@test.io").get("lastEvent"));
    }

    /** A plain sign up request is refused, a plain change request keeps the RenvaNo fields. */
    @Test
    public void testPlainRequests() {
        SignUpRequest params = new SignUpRequest();

        params.setEmail("plainreq@test.io");
        params.setPassword("pw");

        try {
            // A plain SignUpRequest must be rejected with IllegalStateException carrying the
            // err.invalid-signup-request message; fail() catches the case where it returns
            // normally.
            accountsSrv.register(params);

            fail();
        }
        catch (IllegalStateException e) {
            assertEquals(WebConsoleMessageSource.getAccessor().getMessage("err.invalid-signup-request"), e.getMessage());
        }

        // The account starts with industry Banking and both contact permissions true. A plain
        // change request that sets only firstName must leave those three fields as they were.
        RenvaNoAccount acc = new RenvaNoAccount("e", "h", "F", "L", null, null, null, "Banking", true, true);
        ChangeUserRequest changes = new ChangeUserRequest();

        changes.setFirstName("G");
        acc.update(changes);

        assertEquals("G", acc.getFirstName());
        assertEquals("Banking", acc.getIndustry());
        assertTrue(acc.isPermitEmailContact() && acc.isPermitPhoneContact());
    }
}
