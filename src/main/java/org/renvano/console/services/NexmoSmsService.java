/*
 * Sends a notification as a text SMS through a Nexmo client. send reads the recipient's phone,
 * renders the text by looking up a message keyed by the descriptor's code and evaluating it as a
 * SpEL template against the notification, submits it, and logs each returned status. The parser
 * and template context are static and shared by every instance.
 */
package org.renvano.console.services;

import com.nexmo.client.NexmoClient;
import com.nexmo.client.sms.MessageStatus;
import com.nexmo.client.sms.SmsSubmissionResponse;
import com.nexmo.client.sms.SmsSubmissionResponseMessage;
import com.nexmo.client.sms.messages.TextMessage;

import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.notification.Notification;
import org.renvano.console.config.SmsProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ParserContext;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * Nexmo SMS service.
 */
public class NexmoSmsService implements ISmsService {
    /** */
    private static final Logger log = LoggerFactory.getLogger(NexmoSmsService.class);

    /** Spring Expression Language parser. */
    private static final SpelExpressionParser parser = new SpelExpressionParser();

    /** Parser context. */
    private static final ParserContext parserCtx = new TemplateParserContext("${", "}");

    /** SMS properties. */
    private final SmsProperties smsProps;

    /** Nexmo client. */
    private final NexmoClient client;

    /**
     * @param smsProps Sms properties.
     * @param client Nexmo client.
     */
    public NexmoSmsService(NexmoClient client, SmsProperties smsProps) {
        this.client = client;
        this.smsProps = smsProps;
    }

    /** {@inheritDoc} */
    @Override public void send(Notification notification) throws Exception {
        String userPhone = notification.getRecipient().getPhone();

        // Recipients without a phone are skipped silently: nothing is rendered, submitted or
        // logged.
        if (userPhone == null || userPhone.isEmpty())
            return;

        // The text is rendered before submission, so a template error throws before anything is
        // sent.
        TextMessage msg = new TextMessage(smsProps.getFrom(), userPhone, buildMessageText(notification));

        SmsSubmissionResponse response = client.getSmsClient().submitMessage(msg);
        // Each message in the response is logged separately; a failed status is only logged, never
        // thrown to the caller.
        for (SmsSubmissionResponseMessage r : response.getMessages()) {
            if (r.getStatus() == MessageStatus.OK)
                log.info("SMS was sent to user: userPhone={}", userPhone);
            else
                log.error("Failed to send SMS: [userPhone={}, error={}]", userPhone, r.getErrorText());
        }
    }

    /**
     * Build message by template.
     *
     * @param notification Notification message.
     * @return Built message.
     */
    private String buildMessageText(Notification notification) {
        // Example: a descriptor whose messageCode() returns "password.reset" gives the key
        // "sms.password.reset".
        String msgKey = "sms." + notification.getDescriptor().messageCode();
        // The notification is the root object, so a placeholder such as ${recipient.phone}
        // resolves through getRecipient().getPhone().
        EvaluationContext evalCtx = new StandardEvaluationContext(notification);

        // With "${" and "}" as delimiters, text outside them is kept literally and only enclosed
        // expressions are evaluated; a parse or evaluation error propagates out of send.
        return parser.parseExpression(WebConsoleMessageSource.getAccessor().getMessage(msgKey), parserCtx)
            .getValue(evalCtx, String.class);
    }
}
