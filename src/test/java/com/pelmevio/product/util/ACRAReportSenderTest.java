/*
 * Checks that ACRAReportSender mails a crash report over SMTP, using a GreenMail server created
 * and started fresh for each test. Its one user has ACCOUNT as both address and login, with the
 * password secret. The sender is constructed with the account and a password. With the right
 * password one message must arrive for ACCOUNT, carrying the stack trace. With a wrong password
 * the send must fail with ReportSenderException.
 */
package com.pelmevio.product.util;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ACRAReportSenderTest {

    private static final String ACCOUNT = "crash.reports@mail.example";

    private GreenMail mailServer;

    @Before
    public void startMailServer() {
        mailServer = new GreenMail(ServerSetupTest.SMTP);
        mailServer.start();
        // GreenMail's setUser takes email, login and password, so the sender signs in with ACCOUNT
        // as its login.
        mailServer.setUser(ACCOUNT, ACCOUNT, "secret");
        // ServerSetupTest.SMTP listens on a test port instead of the standard one. The port is
        // passed through the mail.smtp.port system property.
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
    }

    @After
    public void stopMailServer() {
        // The property is cleared so the test port does not carry over into other tests in the
        // same JVM.
        System.clearProperty("mail.smtp.port");
        mailServer.stop();
    }

    private static CrashReportData report() {
        CrashReportData report = new CrashReportData();
        // Only the stack trace field is filled in, and the first test looks for its text in the
        // mail body.
        report.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom");
        return report;
    }

    @Test
    public void mailsTheReportToTheAccount() throws Exception {
        new ACRAReportSender(ACCOUNT, "secret").send(RuntimeEnvironment.getApplication(), report());

        MimeMessage[] received = mailServer.getReceivedMessages();
        assertEquals(1, received.length);
        assertEquals(ACCOUNT, received[0].getAllRecipients()[0].toString());
        // getContent returns an Object, so String.valueOf turns it into text before the search.
        assertTrue(String.valueOf(received[0].getContent()).contains("IllegalStateException: boom"));
    }

    @Test(expected = ReportSenderException.class)
    public void aRefusedSignInFailsTheSend() throws Exception {
        new ACRAReportSender(ACCOUNT, "wrong").send(RuntimeEnvironment.getApplication(), report());
    }
}
