package org.renvano.console;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.apache.ignite.console.json.JsonObject;
import org.apache.ignite.console.utils.Utils;
import org.junit.runner.RunWith;
import org.renvano.stubs.MongoStandIn;
import org.renvano.stubs.NexmoStandIn;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;

/**
 * One console for all tests, started with the MongoDB, Nexmo and mail stand-ins, so that it migrates the accounts of
 * stubs/mongo-data.json at start.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class AbstractConsoleTest {
    /** Mail stand-in. */
    protected static final GreenMail mail = new GreenMail(ServerSetupTest.SMTP);

    /** Nexmo stand-in. */
    protected static final NexmoStandIn nexmo;

    static {
        try {
            mail.start();
            nexmo = new NexmoStandIn(0, "key", "secret");

            System.setProperty("ignite.work-dir", Files.createTempDirectory("console").toString());
            System.setProperty("migration.mongo.url", MongoStandIn.start(0, "console", "stubs/mongo-data.json"));
            System.setProperty("nexmo.creds.api-key", "key");
            System.setProperty("nexmo.creds.api-secret", "secret");
            System.setProperty("nexmo.creds.from", "RenvaNo");
            System.setProperty("nexmo.creds.base-uri", nexmo.baseUri());
        }
        catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** */
    @Autowired
    protected TestRestTemplate rest;

    /**
     * @param creds "email:password" or {@code null}.
     * @return Headers with JSON content and HTTP Basic sign-in.
     */
    protected static HttpHeaders headers(String creds) {
        HttpHeaders hdrs = new HttpHeaders();

        hdrs.setContentType(MediaType.APPLICATION_JSON);

        if (creds != null)
            hdrs.set(HttpHeaders.AUTHORIZATION, "Basic " + Base64.getEncoder().encodeToString(creds.getBytes(StandardCharsets.UTF_8)));

        return hdrs;
    }

    /**
     * @param hdrs Headers.
     * @param mtd Method.
     * @param path Path.
     * @param body JSON body with single quotes or {@code null}.
     * @return Response.
     */
    protected ResponseEntity<String> call(HttpHeaders hdrs, HttpMethod mtd, String path, String body) {
        return rest.exchange(path, mtd, new HttpEntity<>(body == null ? null : body.replace('\'', '"'), hdrs), String.class);
    }

    /**
     * @param creds "email:password" or {@code null}.
     * @param mtd Method.
     * @param path Path.
     * @param body JSON body with single quotes or {@code null}.
     * @return Response.
     */
    protected ResponseEntity<String> call(String creds, HttpMethod mtd, String path, String body) {
        return call(headers(creds), mtd, path, body);
    }

    /**
     * @param email Email, the password is "pw".
     * @return Signed-in user.
     */
    protected JsonObject user(String email) {
        return Utils.fromJson(call(email + ":pw", HttpMethod.GET, "/api/v1/user", null).getBody());
    }

    /**
     * @param email Email of the new account, its password is "pw".
     */
    protected void signUp(String email) {
        call((String)null, HttpMethod.POST, "/api/v1/signup", "{'email':'" + email + "','password':'pw'}");
    }
}
