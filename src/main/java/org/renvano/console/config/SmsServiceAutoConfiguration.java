/*
 * Registers a primary ISmsService bean backed by a Nexmo client. It does so only when
 * NexmoSmsService is on the classpath and the nested condition matches. AnyNestedCondition passes
 * if any nested member class's own condition holds; here the only member requires both
 * nexmo.creds.api-key and nexmo.creds.api-secret to be set. SmsProperties is bound through
 * EnableConfigurationProperties, injected by the constructor and read when the bean is built.
 */
package org.renvano.console.config;

import com.nexmo.client.NexmoClient;

import org.renvano.console.services.ISmsService;
import org.renvano.console.services.NexmoSmsService;
import org.springframework.boot.autoconfigure.condition.AnyNestedCondition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ConfigurationCondition;
import org.springframework.context.annotation.Primary;

/**
 * Configuration for an SMS senders.
 */
@Configuration
@Conditional(SmsServiceAutoConfiguration.SmsSenderCondition.class)
@ConditionalOnClass({ NexmoSmsService.class})
@EnableConfigurationProperties(SmsProperties.class)
public class SmsServiceAutoConfiguration {
    /** */
    private final SmsProperties smsProps;

    /**
     * Condition to match when any known sender is configured.
     */
    static class SmsSenderCondition extends AnyNestedCondition {
        SmsSenderCondition() {
            // In the PARSE_CONFIGURATION phase the condition is checked while this class is
            // parsed, so without credentials the whole configuration, including its bean method,
            // is skipped.
            super(ConfigurationCondition.ConfigurationPhase.PARSE_CONFIGURATION);
        }

        /** */
        @ConditionalOnProperty(prefix = "nexmo.creds", value = { "api-key", "api-secret" } )
        static class NexmoCredsProperties { }
    }

    /**
     * @param smsProps Sms properties.
     */
    public SmsServiceAutoConfiguration(SmsProperties smsProps) {
        this.smsProps = smsProps;
    }

    /**
     * @return Nexmo SMS service.
     */
    @Bean
    @Primary
    public ISmsService nexmoSmsService() {
        // Key, secret and HTTP settings all come from SmsProperties.
        NexmoClient nexmoClient = new NexmoClient.Builder()
            .apiKey(smsProps.getApiKey())
            .apiSecret(smsProps.getApiSecret())
            .httpConfig(smsProps.httpConfig())
            .build();

        // The same properties object is handed to the service, which reads the sender number from
        // it on each send.
        return new NexmoSmsService(nexmoClient, smsProps);
    }
}
