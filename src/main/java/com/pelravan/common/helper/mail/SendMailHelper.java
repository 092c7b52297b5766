/*
 * Sends one HTML mail with server, port, credentials and sender taken from configuration keys,
 * returning ERROR_SUCCESS or an error code.
 */
package com.pelravan.common.helper.mail;

import com.pelravan.common.error.ErrorCode;
import com.pelravan.common.helper.AppConfig;
import com.pelravan.common.util.SimpleMailSender;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendMailHelper {
	public static int sendMail(AppConfig config, Date nowUser,
			String emailTo, String subject, String message) {
		int iReturn = ErrorCode.ERROR_SUCCESS;

		String MAILER = config.get("email_server");
		int PORT = config.getInt("email_port");
		String USER = config.get("email_user");
		String PASSWORD = config.get("email_password");
		String FROM = config.get("email_from");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The subject gets the date of nowUser in year-month-day form inside parentheses, with no
		// space before them.
		subject = subject + "(" + sdf.format(nowUser) + ")";
		try {
			SimpleMailSender.sendMailEx(MAILER, PORT, USER, PASSWORD, FROM,
					emailTo, subject, message, SimpleMailSender.ContentType.Html);
		} catch (Exception ex) {
			// Any failure of the send becomes ERROR_GENERAL and the exception itself is dropped.
			iReturn = ErrorCode.ERROR_GENERAL;
		}

		return iReturn;
	}
}
