/*
 * Each send call builds a new mail session with authentication on and mails the report's text. The
 * subject names the app's package. Any MessagingException is rethrown as ReportSenderException, so
 * the failure reaches ACRA.
 */
package com.pelmevio.product.util;

import android.content.Context;

import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails each crash report through SMTP, signed in as the given account, to that same account.
 * The SMTP host is the account's mail domain; the mail.smtp.* system properties (such as
 * mail.smtp.port) apply.
 */
public class ACRAReportSender implements ReportSender {

    private final String account;
    private final String password;

    public ACRAReportSender(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException {
        // The system properties are only defaults here, so the two values set below win over any
        // system value with the same key.
        Properties properties = new Properties(System.getProperties());
        properties.setProperty("mail.smtp.host", account.substring(account.indexOf('@') + 1));
        properties.setProperty("mail.smtp.auth", "true");
        // The session asks this authenticator for credentials when the server requires login, and
        // it answers with the same account and password used as sender.
        Session session = Session.getInstance(properties, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(account, password);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(account));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(account));
            message.setSubject("Crash report: " + context.getPackageName());
            message.setText(errorContent.toString());
            Transport.send(message);
        } catch (MessagingException e) {
            throw new ReportSenderException("Cannot mail the crash report", e);
        }
    }
}
