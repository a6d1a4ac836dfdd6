/*
 * Wraps the settings map of one mailbox. Getters read entries from that map and setters write into
 * it, so a change is seen by everyone holding the instance that MailboxState caches.
 */
package staticobject;

import java.util.Map;

/**
 * One mailbox held in memory: its settings under the keys of MailParam.getMailParamByMailAddr.
 */
public class MailboxStateOne {
	private final Map<String, String> param;

	/**
	 * Keeps the given map itself, not a copy. The setters below therefore also change the map that
	 * was passed in.
	 */
	MailboxStateOne(Map<String, String> param) {
		this.param = param;
	}

	public String getOneMailboxSmtp() {
		return param.get("smtp");
	}

	public String getOneMailboxSmtpPort() {
		return param.get("smtpPort");
	}

	/** "Y" when the SMTP server is reached over SSL. */
	public String getOneMailboxIsSmtpSSL() {
		// This is returned as stored: null when the key was never set, and no default is supplied.
		return param.get("isSmtpSSL");
	}

	public String getOneMailboxUsr() {
		return param.get("mailusr");
	}

	public String getOneMailboxPsw() {
		return param.get("mailpsw");
	}

	public void setOneMailboxIsPopSSL(String flag) {
		param.put("isPopSSL", flag);
	}

	public void setOneMailboxIsSmtpSSL(String flag) {
		param.put("isSmtpSSL", flag);
	}

	public void setMailsentbox(String folder) {
		param.put("mailsentbox", folder);
	}

	public void setMailjunkbox(String folder) {
		param.put("mailjunkbox", folder);
	}
}
