package org.renvano.console.config;

import com.nexmo.client.HttpConfig;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * SMS properties: Nexmo credentials, the sender and the base URI of the Nexmo API.
 */
@ConfigurationProperties(prefix = "nexmo.creds")
public class SmsProperties {
    /** */
    private String apiKey;

    /** */
    private String apiSecret;

    /** Sender. */
    private String from;

    /** Base URI of the Nexmo API, unset for the client's default. */
    private String baseUri;

    /** */
    public String getApiKey() {
        return apiKey;
    }

    /** */
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /** */
    public String getApiSecret() {
        return apiSecret;
    }

    /** */
    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    /** */
    public String getFrom() {
        return from;
    }

    /** */
    public void setFrom(String from) {
        this.from = from;
    }

    /** */
    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * @return HTTP configuration of the Nexmo client.
     */
    public HttpConfig httpConfig() {
        return baseUri == null ? HttpConfig.defaultConfig() : HttpConfig.builder().baseUri(baseUri).build();
    }
}
