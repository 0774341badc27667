package com.pellatec.base.autoemail;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text mail over SMTP with JavaMail. The system properties mail.smtp.host and
 * mail.smtp.port, when set, point it at another server than the one it is given.
 */
public class MailSender {
	private final String mHost;
	private final String mUser;
	private final String mPassword;
	private final boolean mValidate;

	/**
	 * validate: whether the server asks for the user and password (JavaMail's mail.smtp.auth).
	 */
	public MailSender(String host, String user, String password, boolean validate) {
		mHost = host;
		mUser = user;
		mPassword = password;
		mValidate = validate;
	}

	/**
	 * recipients is a comma-separated list of addresses.
	 */
	public void sendMail(String subject, String body, String sender, String recipients) throws Exception {
		Properties props = new Properties();
		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.smtp.host", System.getProperty("mail.smtp.host", mHost));
		props.setProperty("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
		props.setProperty("mail.smtp.auth", String.valueOf(mValidate));

		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(sender));
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		message.setSubject(subject, "UTF-8");
		message.setText(body, "UTF-8");
		if (mValidate) {
			Transport.send(message, mUser, mPassword);
		} else {
			Transport.send(message);
		}
	}
}
