/*
 * Checks end to end that a silent ACRA report reaches a GreenMail SMTP server on a free local
 * port, carrying the device id in the subject and body and the exception's text in the body. The
 * mail is redirected through the mail.smtp system properties, which MailSender prefers over its
 * own host and port 25. tearDown waits for ACRA's sending threads before stopping the server, then
 * clears those JVM-wide properties.
 */
package com.pellatec.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import javax.mail.internet.MimeMessage;

/** A crash report goes from ACRA to the sender the app registered, and by mail to this machine. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportSenderTest {
    private GreenMail smtp;

    @After
    public void tearDown() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Joins each ACRA sending thread for up to five seconds so its SMTP session can end
            // before the server stops.
            if (thread.getClass().getName().equals("org.acra.SendWorker")) thread.join(5000); // its QUIT
        }
        smtp.stop();
        // The properties belong to the whole JVM, so leaving them set would point later mail at
        // this test's closed port.
        System.clearProperty("mail.smtp.host");
        System.clearProperty("mail.smtp.port");
        System.clearProperty("mail.smtp.password");
    }

    @Test
    public void aCrashReportArrivesByMail() throws Exception {
        // ACRA's statics outlive each test's Application under Robolectric: start it for this one.
        Field started = ACRA.class.getDeclaredField("mApplication");
        started.setAccessible(true);
        // With the static field null, the onCreate call below starts ACRA again and registers the
        // app's CrashReportSender.
        started.set(null, null);
        RuntimeEnvironment.getApplication().onCreate();
        // Set after onCreate, this replaces whatever default handler is in place with one that
        // only prints the exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        int port;
        // Binding port 0 asks the system for a free port; the socket is closed at once so
        // GreenMail can bind that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        smtp.start();
        smtp.setUser("crash-reports@company.example", "YOUR_SMTP_PASSWORD");
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", "" + port);
        System.setProperty("mail.smtp.password", "YOUR_SMTP_PASSWORD");
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed TelephonyManager supplies the device id that ACRA reports as DEVICE_ID.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");

        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("caster link broke"));

        // The report is sent off the test thread, so the test waits up to twenty seconds for one
        // message.
        assertTrue("no mail arrived", smtp.waitForIncomingEmail(20000, 1));
        MimeMessage mail = smtp.getReceivedMessages()[0];
        // The subject is a fixed text followed by the device id in parentheses.
        assertEquals("错误报告(358240051111110)", mail.getSubject());
        String body = GreenMailUtil.getBody(mail);
        assertTrue(body, body.contains("DEVICE_ID:358240051111110"));
        assertTrue(body, body.contains("java.lang.IllegalStateException: caster link broke"));
    }
}
