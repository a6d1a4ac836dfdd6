/*
 * Holds the server, login and message parts given through setters; sendoutEx builds a fresh
 * JavaMail session from them on each call. Sending errors are caught and returned as text, never
 * thrown.
 */
package common.mail;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Date;
import java.util.Properties;

/**
 * The project's SMTP sender: one plain-text mail, sent through a mailbox's SMTP server (plain, or SSL
 * from the start). Further JavaMail settings (mail.smtp.*) may be given as system properties.
 */
public class Mail {
	private String host = "";
	private String user = "";
	private String pwd = "";
	private String port = "";
	private boolean ssl;
	private boolean needAuth;
	private String charset = "utf-8";
	private String from = "";
	private String to = "";
	private String priority = "";
	private String subject = "";
	private String body = "";

	/** An SMTP server reached over SSL, with its login; port "" is the protocol's own. */
	public Mail(String host, String user, String pwd, String port) {
		// Turns SSL on. needAuth stays false until setNeedAuth(true), so no login is sent before
		// that.
		setMailParm(host, user, pwd, port, "Y");
	}

	/** A plain SMTP server; setMailParm gives the rest. */
	public Mail(String host) {
		// Leaves user, password and port empty and SSL off.
		this.host = host;
	}

	/** The server, its login, its port ("" for the protocol's own) and "Y" for SSL. */
	public void setMailParm(String host, String user, String pwd, String port, String sslFlag) {
		this.host = host;
		this.user = user;
		this.pwd = pwd;
		this.port = port;
		this.ssl = "Y".equals(sslFlag);
	}

	public void setMailCharacter(String charset) {
		this.charset = charset;
	}

	/** Log in to the server (when a user is set). */
	public void setNeedAuth(boolean needAuth) {
		this.needAuth = needAuth;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	/** The recipient, or several separated by commas. */
	public void setTo(String to) {
		this.to = to;
	}

	/** The X-Priority header, "1" (highest) to "5". */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** Sends the mail: "" when the server took it, otherwise what went wrong. */
	public String sendoutEx() {
		try {
			// System properties sit underneath as defaults, so a mail.smtp.* value set here
			// overrides one of the same name without changing the system's own.
			Properties props = new Properties(System.getProperties());
			props.setProperty("mail.smtp.host", host);
			// A blank port leaves mail.smtp.port unset, so JavaMail uses its default SMTP port.
			if (port != null && !port.trim().equals(""))
				props.setProperty("mail.smtp.port", port.trim());
			props.setProperty("mail.smtp.ssl.enable", String.valueOf(ssl));
			// A login happens only when it was asked for and a user is set; needAuth with an empty
			// user sends without one.
			boolean auth = needAuth && user != null && !user.equals("");
			props.setProperty("mail.smtp.auth", String.valueOf(auth));
			MimeMessage message = new MimeMessage(Session.getInstance(props));
			message.setFrom(new InternetAddress(from));
			// InternetAddress.parse splits the comma list, and one malformed address fails the
			// whole send.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			if (priority != null && !priority.equals(""))
				message.setHeader("X-Priority", priority);
			// The charset applies to the subject and the body alike.
			message.setSubject(subject, charset);
			message.setText(body, charset);
			message.setSentDate(new Date());
			if (auth)
				Transport.send(message, user, pwd);
			else
				Transport.send(message);
			return "";
		} catch (Exception e) {
			System.out.println("Error in Mail-->sendoutEx: " + e);
			// Some exceptions carry no message, so their toString is returned to keep the result
			// non-empty on failure.
			return e.getMessage() == null ? e.toString() : e.getMessage();
		}
	}
}
