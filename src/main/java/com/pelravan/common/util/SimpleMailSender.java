package com.pelravan.common.util;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SimpleMailSender {
	public enum ContentType {
		Html
	}

	/**
	 * Sends one mail through the SMTP server at host:port, logging in when a user is given. to may
	 * list several addresses separated by commas.
	 */
	public static void sendMailEx(String host, int port, String user, String password, String from,
			String to, String subject, String message, ContentType type) throws Exception {
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", String.valueOf(port));
		props.put("mail.smtp.auth", String.valueOf(user != null && user.length() > 0));
		Session session = Session.getInstance(props);
		MimeMessage mail = new MimeMessage(session);
		mail.setFrom(new InternetAddress(from));
		mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
		mail.setSubject(subject);
		mail.setContent(message, "text/html; charset=utf-8");
		Transport.send(mail, user, password);
	}
}
