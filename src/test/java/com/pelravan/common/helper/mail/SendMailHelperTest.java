/*
 * Starts a GreenMail SMTP server on a free loopback port before each test, with one user whose
 * login is required, and writes a properties file that points SendMailHelper at it. One test sends
 * with the right password and expects one HTML message per comma-separated recipient, with the day
 * of the given date in the subject; the other uses a wrong password and expects ERROR_GENERAL with
 * nothing delivered.
 */
package com.pelravan.common.helper.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * SendMailHelper against a GreenMail SMTP server on a free loopback port that asks for a login.
 */
public class SendMailHelperTest {
	GreenMail smtp;

	@Before
	public void start() {
		// Port 0 lets the system choose a free port, read back later through getSmtp().getPort().
		smtp = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// The account the tests log in to; its address is also the sender address config writes.
		smtp.setUser("reports@example.test", "mailer", "secret");
		smtp.getManagers().getSmtpManager().getUserManager().setAuthRequired(true);
	}

	@After
	public void stop() {
		smtp.stop();
	}

	/**
	 * Rewrites the same properties file on each call, so each AppConfig sees only the password
	 * passed in.
	 */
	AppConfig config(String password) throws IOException {
		File file = new File("target/sendmail.properties");
		try (FileWriter w = new FileWriter(file)) {
			w.write("email_server=127.0.0.1\nemail_port=" + smtp.getSmtp().getPort()
					+ "\nemail_user=mailer\nemail_password=" + password
					+ "\nemail_from=reports@example.test\n");
		}
		AppConfig config = new AppConfig();
		config.load(file.getPath());
		return config;
	}

	@Test
	public void sendMailDeliversAnHtmlMailToEachRecipient() throws Exception {
		// Only the day part of the parsed date is expected in the subject, as yyyy-MM-dd inside
		// parentheses after "Daily".
		int rc = SendMailHelper.sendMail(config("secret"),
				new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-06 23:30"),
				"a@example.test,b@example.test", "Daily", "<b>42 clicks</b>");
		assertEquals(ErrorCode.ERROR_SUCCESS, rc);
		MimeMessage[] got = smtp.getReceivedMessages();
		// Two recipients in one comma-separated string must yield two received messages.
		assertEquals(2, got.length);
		assertEquals("Daily(2024-05-06)", got[0].getSubject());
		assertEquals("reports@example.test", got[0].getFrom()[0].toString());
		assertTrue(got[0].getContentType().startsWith("text/html"));
		assertEquals("<b>42 clicks</b>", got[0].getContent().toString());
	}

	@Test
	public void aRefusedLoginGivesErrorGeneral() throws Exception {
		int rc = SendMailHelper.sendMail(config("wrong"), new Date(), "a@example.test",
				"Daily", "x");
		assertEquals(ErrorCode.ERROR_GENERAL, rc);
		// The refused login must leave the server with no messages at all.
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
