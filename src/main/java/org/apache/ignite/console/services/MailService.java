/*
 * Builds and sends a plain-text mail for a notification. The descriptor's message code selects two
 * bundle entries, mail.subject.<code> and mail.text.<code>. Each is parsed as a SpEL template
 * whose ${...} parts are evaluated against the notification, and the results become the subject
 * and body sent to the recipient's email. The parser and template context are static and shared by
 * all calls.
 */
package org.apache.ignite.console.services;

import org.apache.ignite.console.messages.WebConsoleMessageSource;
import org.apache.ignite.console.notification.Notification;
import org.springframework.expression.EvaluationContext;
import org.springframework.expression.ParserContext;
import org.springframework.expression.common.TemplateParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Service;

/**
 * Service to send mail notifications through Spring's mail sender.
 */
@Service
public class MailService implements IMailService {
    /** Spring Expression Language parser. */
    private static final SpelExpressionParser parser = new SpelExpressionParser();

    /** Parser context. */
    private static final ParserContext parserCtx = new TemplateParserContext("${", "}");

    /** */
    private final JavaMailSender mailSnd;

    /**
     * @param mailSnd Mail sender.
     */
    public MailService(JavaMailSender mailSnd) {
        this.mailSnd = mailSnd;
    }

    /** {@inheritDoc} */
    @Override public void send(Notification notification) {
        String code = notification.getDescriptor().messageCode();
        // The notification is the root object, so a template part such as ${recipient.firstName}
        // resolves through getRecipient().getFirstName().
        EvaluationContext evalCtx = new StandardEvaluationContext(notification);
        SimpleMailMessage msg = new SimpleMailMessage();

        msg.setTo(notification.getRecipient().getEmail());
        // For a code of welcome, the subject comes from the entry mail.subject.welcome.
        msg.setSubject(parser.parseExpression(WebConsoleMessageSource.getAccessor().getMessage("mail.subject." + code), parserCtx)
            .getValue(evalCtx, String.class));
        msg.setText(parser.parseExpression(WebConsoleMessageSource.getAccessor().getMessage("mail.text." + code), parserCtx)
            .getValue(evalCtx, String.class));

        // Failures from the mail sender propagate to the caller.
        mailSnd.send(msg);
    }
}
